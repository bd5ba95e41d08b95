/*
 * Builds JSON analytics payloads for creating a group, joining it, opening its chat and sending a
 * message in it, and passes each to EventTracker.sendEvent. Every payload starts with group_id,
 * group_name, creator_id and creator_nickname, then adds event-specific keys. sendGroupIm first
 * turns the SDK message type into a label through getMsgTypeLabel. All four senders swallow any
 * exception, so reporting never disturbs the caller.
 */
package app.analytics.event;

import app.analytics.tracker.EventTracker;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

@Metadata
public final class GroupEvents {
    public static final GroupSender instance = new GroupSender(null);

    @Metadata
    public static final class GroupSender {
        private GroupSender() {
        }

        public GroupSender(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Text, image and audio each map to a fixed label. A custom message gets a label only when
         * customType is 14, and every other combination yields "". customType is consulted only
         * for custom messages, so (custom, 3) and any non-custom, unlisted type both return "". A
         * null typeEnum makes the switch throw NullPointerException.
         */
        public final String getMsgTypeLabel(MsgTypeEnum typeEnum, int customType) {
            String label;
            switch (typeEnum) {
                case text:
                    label = "文字";
                    break;
                case image:
                    label = "图片";
                    break;
                case audio:
                    label = "语音";
                    break;
                case custom:
                    if (customType == 14) {
                        label = "礼物";
                        break;
                    } else {
                        label = "";
                        break;
                    }
                default:
                    label = "";
                    break;
            }
            return label;
        }

        /**
         * createWay and createWord are stored as given. A null one drops its key, since org.json
         * removes keys put with null.
         */
        public final void createGroup(String groupId, String groupName, int creatorId, String creatorName, String createWay, String createWord) {
            try {
                JSONObject createGroup = new JSONObject();
                createGroup.put("group_id", groupId);
                createGroup.put("group_name", groupName);
                createGroup.put("creator_id", creatorId);
                createGroup.put("creator_nickname", creatorName);
                createGroup.put("create_way", createWay);
                createGroup.put("create_word", createWord);
                EventTracker.INSTANCE.sendEvent("create_group", createGroup);
            } catch (Exception e) {
            }
        }

        /**
         * Adds is_apply and enter_way to the four shared group keys.
         */
        public final void joinGroup(String groupId, String groupName, int creatorId, String creatorName, boolean isApply, String enterWay) {
            try {
                JSONObject joinGroup = new JSONObject();
                joinGroup.put("group_id", groupId);
                joinGroup.put("group_name", groupName);
                joinGroup.put("creator_id", creatorId);
                joinGroup.put("creator_nickname", creatorName);
                joinGroup.put("is_apply", isApply);
                joinGroup.put("enter_way", enterWay);
                EventTracker.INSTANCE.sendEvent("join_group", joinGroup);
            } catch (Exception e) {
            }
        }

        public final void enterGroupChat(String groupId, String groupName, int creatorId, String creatorName) {
            try {
                JSONObject joinGroupChat = new JSONObject();
                joinGroupChat.put("group_id", groupId);
                joinGroupChat.put("group_name", groupName);
                joinGroupChat.put("creator_id", creatorId);
                joinGroupChat.put("creator_nickname", creatorName);
                EventTracker.INSTANCE.sendEvent("enter_group_chat", joinGroupChat);
            } catch (Exception e) {
            }
        }

        /**
         * The event name is group_send_im, not the method name. im_type carries the label, not the
         * enum, so unlabelled types arrive as an empty string.
         */
        public final void sendGroupIm(String groupId, String groupName, int creatorId, String creatorName, boolean isInner, MsgTypeEnum im_type, int customType) {
            try {
                JSONObject sendGroupIm = new JSONObject();
                sendGroupIm.put("group_id", groupId);
                sendGroupIm.put("group_name", groupName);
                sendGroupIm.put("creator_id", creatorId);
                sendGroupIm.put("creator_nickname", creatorName);
                sendGroupIm.put("is_inner", isInner);
                // If im_type is null, the switch in getMsgTypeLabel throws; the catch below drops
                // the whole event.
                sendGroupIm.put("im_type", getMsgTypeLabel(im_type, customType));
                EventTracker.INSTANCE.sendEvent("group_send_im", sendGroupIm);
            } catch (Exception e) {
            }
        }
    }


}
