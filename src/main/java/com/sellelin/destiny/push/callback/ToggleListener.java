/*
 * Callbacks reporting a new mute state or speaker-open state.
 */
package com.sellelin.destiny.push.callback;

public interface ToggleListener {
    void onMuteChanged(boolean mute);

    void onSpeakerChanged(boolean open);
}
