package app.core.lib.im.util;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks for messages the app puts into a chat itself (saved on the device, never sent), and the
 * checks the chat rows make on them.
 */
public final class MsgUtils {
    private static final String KEY_LOCAL = "isLocalMessage";
    private static final String KEY_SENT = "isLocalSent";

    private MsgUtils() {
    }

    /** Marks a message as made on this device; sent tells whether it counts as one the user sent. */
    public static void markLocal(IMMessage message, boolean sent) {
        Map<String, Object> extension = message.getLocalExtension();
        if (extension == null) {
            extension = new HashMap<>();
        }
        extension.put(KEY_LOCAL, true);
        extension.put(KEY_SENT, sent);
        message.setLocalExtension(extension);
    }

    /** A message made on this device (see markLocal) rather than one that went through the server. */
    public static boolean isSpecialMessage(IMMessage message) {
        Map<String, Object> extension = message.getLocalExtension();
        return extension != null && Boolean.TRUE.equals(extension.get(KEY_LOCAL));
    }

    /** Local messages count as sent only when marked so; others once the server took them. */
    public static boolean isMessageSent(IMMessage message) {
        if (isSpecialMessage(message)) {
            return Boolean.TRUE.equals(message.getLocalExtension().get(KEY_SENT));
        }
        MsgStatusEnum status = message.getStatus();
        return status == MsgStatusEnum.success || status == MsgStatusEnum.read || status == MsgStatusEnum.unread;
    }
}
