/*
 * TelephonyCallback call-state receiver for API 31 and above; it forwards each state to
 * TVideoPlayer's companion, which pauses or resumes the active player.
 */
package com.sellelin.destiny.view.videoplayer;

import android.telephony.TelephonyCallback;

import kotlin.Metadata;

@Metadata
public final class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    CallStateListener() {
    }

    @Override
    public void onCallStateChanged(int state) {
        TVideoPlayer.Companion.dispatchCallState(TVideoPlayer.companion, state);
    }
}
