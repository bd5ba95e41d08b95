// Stand-in for the NetEase NIM SDK's MixPushService; written from this app's calls.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

/** Reads IM pushes that arrived through FCM. */
public interface MixPushService {
    /** Extra that every FCM-delivered launch intent carries. */
    String FCM_MESSAGE_ID_EXTRA = "google.message_id";
    /** Extra holding the IM message JSON of an FCM push. */
    String FCM_PAYLOAD_EXTRA = "nim_payload";

    boolean isFCMIntent(Intent intent);

    /** The IM payload JSON of an FCM intent, or null. */
    String parseFCMPayload(Intent intent);
}
