/*
 * Full-screen ad callback that does nothing when the ad is dismissed and only null-checks the
 * error when showing fails. MainActivity passes a new instance to RewardAds.loadAd in onCreate.
 */
package com.sellelin.destiny.module.main;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Metadata;

@Metadata
public final class FullScreenAdCallback extends FullScreenContentCallback {

  FullScreenAdCallback(){}

  @Override
  public void onAdDismissedFullScreenContent() {
    // Called when fullscreen content is dismissed.
  }


  @Override
  public  void onAdFailedToShowFullScreenContent(AdError error) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "p0");
  }
}
