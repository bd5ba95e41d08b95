// Stand-in for the NetEase NIM SDK's IMMessage; written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/** One IM message (P2P, team or chat room). Built by MessageBuilder / ChatRoomMessageBuilder. */
public interface IMMessage extends Serializable {

    /** Client-side unique id. */
    String getUuid();

    /** Id given by the (stand-in) server once stored; 0 before. */
    long getServerId();

    /** The other party (P2P), the team id (Team) or the room id (ChatRoom). */
    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getContent();

    void setContent(String content);

    String getFromAccount();

    void setFromAccount(String account);

    /** Sender's nickname as known to the user store, "" if unknown. */
    String getFromNick();

    long getTime();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum attachStatus);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> localExtension);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    String getPushContent();

    void setPushContent(String pushContent);

    Map<String, Object> getPushPayload();

    void setPushPayload(Map<String, Object> pushPayload);

    MemberPushOption getMemberPushOption();

    void setMemberPushOption(MemberPushOption pushOption);

    /** Anti-spam verdict JSON attached by the server; null when none. */
    String getYidunAntiSpamRes();

    /** True: the local lexicon matched and the server is to intercept the message. */
    void setClientAntiSpam(boolean hit);

    boolean isClientAntiSpam();

    /** Asks the server-side anti-spam check for this message (null: none asked). */
    void setNIMAntiSpamOption(NIMAntiSpamOption option);

    NIMAntiSpamOption getNIMAntiSpamOption();

    /** True once the other party sent a read receipt covering this (outgoing) message. */
    boolean isRemoteRead();

    /** Same message (same uuid). */
    boolean isTheSame(IMMessage message);
}
