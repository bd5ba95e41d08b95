/*
 * Turns NIM data into MsgChannelBean rows for the channel list. A P2P message yields a bean built
 * from the message plus the sender's cached profile, and building it also clears that session's
 * unread count. A Team yields a bean only when its server extension JSON marks it as an outer
 * group. That bean is saved through MessageExtKt.saveChannel before it is returned, and any other
 * team gives null.
 */
package app.chat.message.util;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.db.message.MessageType;
import com.sellelin.destiny.module.message.bean.GroupInfo;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.module.message.bean.NimUserInfoExt;
import com.sellelin.destiny.module.message.bean.TeamServerExtBO;
import com.sellelin.destiny.utils.TimeUtils;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MsgChannelConverter {
    public static final MsgChannelConverter INSTANCE = new MsgChannelConverter();

    private MsgChannelConverter() {
    }

    /**
     * Profile fields come from NimUserInfoCache. When the account is not cached, only the nickname
     * is set, from fromNick, and avatar, gender, age and locate keep the bean's defaults.
     */
    private final MsgChannelBean buildChannelBean(String uuid, String account, String message, long postTime, int unreadCount, Map<String, ? extends Object> extension, boolean remoteRead, String fromAccount, String fromNick, long serverId, boolean showReadStatus) {
        MsgChannelBean msgChannelBean = new MsgChannelBean();
        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(account);
        if (userInfo != null) {
            String name = userInfo.getName();
            Intrinsics.checkNotNullExpressionValue(name, "userInfo.name");
            msgChannelBean.setNickname(name);
            String avatar = userInfo.getAvatar();
            Intrinsics.checkNotNullExpressionValue(avatar, "userInfo.avatar");
            msgChannelBean.setAvatar(avatar);
            Number value = userInfo.getGenderEnum().getValue();
            Intrinsics.checkNotNullExpressionValue(value, "userInfo.genderEnum.value");
            msgChannelBean.setGender(value.intValue());
            CharSequence birthday = userInfo.getBirthday();
            // An empty or missing birthday gives age 0 without parsing. Otherwise the age is
            // worked out from the parsed birthday.
            msgChannelBean.setAge((birthday == null || birthday.length() == 0) ? 0 : TimeUtils.getAge(TimeUtils.parseBirthday(userInfo.getBirthday())));
            NimUserInfoExt parseUserInfoExt = MessageManager.INSTANCE.parseUserInfoExt(userInfo);
            // Missing extension info or a missing locate both become "", so realLocate is never
            // null.
            String locate = parseUserInfoExt != null ? parseUserInfoExt.getLocate() : null;
            if (locate == null) {
                locate = "";
            }
            msgChannelBean.setRealLocate(locate);
        } else {
            msgChannelBean.setNickname(fromNick);
        }
        // Clears the account's P2P unread count in NIM on every build. The unreadCount argument
        // was read beforehand, so the bean still carries the count from before clearing.
        MessageManager.INSTANCE.clearUnreadCount2(account, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P);
        msgChannelBean.setUuid(uuid);
        msgChannelBean.setPostTime(postTime);
        msgChannelBean.setUnreadCount(unreadCount);
        msgChannelBean.setAccount(account);
        msgChannelBean.setExtension(extension);
        msgChannelBean.setMessage(message);
        msgChannelBean.setRemoteRead(remoteRead);
        msgChannelBean.setFromAccount(fromAccount);
        msgChannelBean.setServerId(serverId);
        msgChannelBean.setShowReadStatus(showReadStatus);
        return msgChannelBean;
    }

    /**
     * The channel account is the message's session id, not its sender. The sender goes into
     * fromAccount. showReadStatus takes MessageManager.shouldNotify's answer for the message.
     */
    public final MsgChannelBean fromMessage(IMMessage message) {
        Intrinsics.checkNotNullParameter(message, "<this>");
        String uuid = message.getUuid();
        Intrinsics.checkNotNullExpressionValue(uuid, "this.uuid");
        String sessionId = message.getSessionId();
        Intrinsics.checkNotNullExpressionValue(sessionId, "this.sessionId");
        String messageDigest = MessageManager.INSTANCE.getMessageDigest(message, false);
        long time = message.getTime();
        String sessionId2 = message.getSessionId();
        Intrinsics.checkNotNullExpressionValue(sessionId2, "sessionId");
        // Must be read before buildChannelBean runs, since that call clears the count.
        int unreadCount = MessageExtKt.getUnreadCount(sessionId2);
        HashMap<String, Object> extensionMap = MessageExtKt.toExtensionMap(message);
        boolean isRemoteRead = message.isRemoteRead();
        String fromAccount = message.getFromAccount();
        Intrinsics.checkNotNullExpressionValue(fromAccount, "this.fromAccount");
        String fromNick = message.getFromNick();
        Intrinsics.checkNotNullExpressionValue(fromNick, "this.fromNick");
        return buildChannelBean(uuid, sessionId, messageDigest, time, unreadCount, extensionMap, isRemoteRead, fromAccount, fromNick, message.getServerId(), MessageManager.INSTANCE.shouldNotify(message));
    }

    /**
     * A missing extension or a false isOuterGroup returns null, and nothing is saved.
     */
    public final MsgChannelBean fromTeam(Team team) {
        Intrinsics.checkNotNullParameter(team, "<this>");
        TeamServerExtBO teamExt = TeamHelper.Companion.getTeamExt(team);
        if (Intrinsics.areEqual(teamExt == null ? null : Boolean.valueOf(teamExt.isOuterGroup()), Boolean.TRUE)) {
            MsgChannelBean msgChannelBean = new MsgChannelBean();
            // Stored as an enum ordinal, so reordering MessageType or the notify type enum would
            // change what saved rows mean.
            msgChannelBean.setMsgType(MessageType.GROUP.ordinal());
            // Both account and groupID hold the group id from the extension. The NIM team id goes
            // into GroupInfo instead.
            msgChannelBean.setAccount(teamExt.getGroupID());
            String name = team.getName();
            Intrinsics.checkNotNullExpressionValue(name, "name");
            msgChannelBean.setNickname(name);
            String icon = team.getIcon();
            Intrinsics.checkNotNullExpressionValue(icon, "icon");
            msgChannelBean.setAvatar(icon);
            String string = MainApplication.Companion.getApplication().getString(R.string.str_group_message_tip);
            Intrinsics.checkNotNullExpressionValue(string, "MainApplication.application.getString(R.string.str_group_message_tip)");
            msgChannelBean.setMessage(string);
            // The post time is the moment of conversion, not the time of any message.
            msgChannelBean.setPostTime(System.currentTimeMillis());
            msgChannelBean.setGroupID(teamExt.getGroupID());
            GroupInfo groupInfo = new GroupInfo();
            String id = team.getId();
            Intrinsics.checkNotNullExpressionValue(id, "id");
            groupInfo.setTeamID(id);
            groupInfo.setInnerTeamID(teamExt.getInnerTeamID());
            groupInfo.setGroupNotifyType(team.getMessageNotifyType().ordinal());
            msgChannelBean.setGroupInfo(groupInfo);
            // Saved before returning, so callers get a bean that is already stored.
            MessageExtKt.saveChannel(msgChannelBean);
            return msgChannelBean;
        }
        return null;
    }
}
