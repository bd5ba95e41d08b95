// Part of the stand-in for the NetEase NIM SDK (not an SDK class): MixPushService implementation.
package com.netease.nimlib.sdk.standin;

import android.content.Intent;

import com.netease.nimlib.sdk.mixpush.MixPushService;

/** Recognises FCM launch intents by their message-id extra and reads the IM payload extra. */
final class MixPushServiceImpl implements MixPushService {
    @Override
    public boolean isFCMIntent(Intent intent) {
        return intent != null && intent.getExtras() != null && intent.getExtras().containsKey(FCM_MESSAGE_ID_EXTRA);
    }

    @Override
    public String parseFCMPayload(Intent intent) {
        return isFCMIntent(intent) ? intent.getStringExtra(FCM_PAYLOAD_EXTRA) : null;
    }
}
