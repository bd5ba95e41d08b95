/*
 * Registers a push content provider with NimUIKit that uses each message's own push content and
 * adds a payload map built from the message's session.
 */
package app.chat.push;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/** 推送 payload 构造与注册。 */
public class PushPayloadHelper {

    /**
     * Returns null for a null message; otherwise the map always holds sessionType as the enum's
     * int value, and holds sessionId only for team and P2P sessions.
     */
    private static Map<String, Object> buildPushPayload(IMMessage message) {
        if (message == null) {
            return null;
        }

        Map<String, Object> payload = new HashMap<>();
        // 会话类型：单聊或群聊
        payload.put("sessionType", message.getSessionType().getValue());

        // 不同会话类型放不同的 id
        if (message.getSessionType() == SessionTypeEnum.Team) {
            payload.put("sessionId", message.getSessionId());     // 群 ID
        } else if (message.getSessionType() == SessionTypeEnum.P2P) {
            // For P2P the sender's account is stored, so the push identifies the chat by the other
            // party.
            payload.put("sessionId", message.getFromAccount());   // 单聊对方 ID
        }

        return payload;
    }

    public static void init() {
        registerPushProvider();
    }

    private static void registerPushProvider() {
        NimUIKit.setCustomPushContentProvider(new CustomPushContentProvider() {
            @Override
            public String getPushContent(IMMessage message) {
                return message.getPushContent();
            }


            @Override
            public Map<String, Object> getPushPayload(IMMessage message) {
                return buildPushPayload(message);
            }
        });
    }
}
