// Stand-in for the NetEase NIM UIKit's ModuleProxy; written from this app's calls.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** What a chat screen offers to its input panel and message list. */
public interface ModuleProxy {
    /** Sends {@code message}; true if it was accepted (the input is then cleared). */
    boolean sendMessage(IMMessage message);

    /** The input panel opened (keyboard, emoji or more-panel shown). */
    void onInputPanelExpand();

    /** The message list asks the input panel to close. */
    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);

    void onReplyMessage(IMMessage message);

    /** The logged-in user's role in the team of this session; 0 = none / ordinary. */
    default int getMyGroupRole() {
        return 0;
    }

    /** The user switched the input to voice recording. */
    default void onRecordAudio() {
    }

    /** The user asked to pick an image to send. */
    default void onSelectImage() {
    }
}
