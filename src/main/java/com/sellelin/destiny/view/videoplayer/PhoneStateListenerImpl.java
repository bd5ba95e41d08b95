/*
 * PhoneStateListener used below API 31. It runs the base handler, then forwards the call state to
 * TVideoPlayer's companion, which pauses or resumes the active player.
 */
package com.sellelin.destiny.view.videoplayer;

import android.telephony.PhoneStateListener;

import kotlin.Metadata;

@Metadata
public final class PhoneStateListenerImpl extends PhoneStateListener {
    PhoneStateListenerImpl() {
    }

    @Override
    public void onCallStateChanged(int i, String str) {
        super.onCallStateChanged(i, str);
        TVideoPlayer.Companion.dispatchCallState(TVideoPlayer.companion, i);
    }
}
