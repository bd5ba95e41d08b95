// Stand-in for the NetEase NIM SDK's MessageBuilder; written from this app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.netease.nimlib.sdk.standin.MessageImpl;

import java.io.File;

/**
 * Builds outgoing messages: a fresh uuid, the current time, the session, from = the logged-in
 * account, direction Out, status sending.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static NIMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    public static NIMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.image);
        ImageAttachment a = new ImageAttachment();
        a.setDisplayName(displayName);
        // Only the path and display name are set; the SDK's builder also reads the file's size and
        // the image's width and height, which stay unset here.
        a.setPath(file.getAbsolutePath());
        m.setAttachment(a);
        return m;
    }

    /** {@code duration} in milliseconds. */
    public static NIMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.audio);
        AudioAttachment a = new AudioAttachment();
        a.setPath(file.getAbsolutePath());
        // Only the path and duration are set; the file's size is not read, unlike the SDK's
        // builder.
        a.setDuration(duration);
        m.setAttachment(a);
        return m;
    }

    public static NIMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.custom);
        m.setAttachment(attachment);
        return m;
    }

    public static NIMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        NIMMessage m = createCustomMessage(sessionId, sessionType, attachment);
        m.setContent(content);
        return m;
    }

    public static NIMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /** A content-less message at {@code time}, used as a history query anchor. */
    public static NIMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        MessageImpl m = MessageImpl.empty(sessionId, sessionType, time);
        m.setStatus(MsgStatusEnum.success);
        return m;
    }
}
