/*
 * Switches the shared audio player between earpiece and speaker from proximity sensor readings,
 * using the given message view only as a Context source.
 */
package com.sellelin.destiny.module.groupChat.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.netease.nim.uikit.business.session.audio.MessageAudioControl;

public final class ProximitySensorListener implements SensorEventListener {
    final GroupChatMessageView view;

    ProximitySensorListener(GroupChatMessageView view) {
        this.view = view;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of 0 means the phone is held close, so play through the earpiece.
        if (0.0F == event.values[0]) {
            MessageAudioControl.getInstance(view.getContext()).setEarPhoneModeEnable(true);
        } else {
            // Any non-zero reading switches earpiece mode off again.
            MessageAudioControl.getInstance(view.getContext()).setEarPhoneModeEnable(false);
        }
    }

    /**
     * Accuracy changes leave the audio mode as it is.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
