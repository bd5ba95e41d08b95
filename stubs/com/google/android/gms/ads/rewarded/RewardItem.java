// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no served version has this API.
// An ad service is not rebuilt: loading always fails with a LoadAdError "no ad available" on the
// main looper, so no ad is shown and no reward is ever granted.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
