// Part of the stand-in for the NetEase NIM SDK (not an SDK class): the message object.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The one IMMessage implementation of the stand-in; plain fields. */
public class MessageImpl implements NIMMessage {
    private static final long serialVersionUID = 1L;

    String uuid = UUID.randomUUID().toString().replace("-", "");
    long serverId;
    String sessionId;
    SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    MsgTypeEnum msgType = MsgTypeEnum.undef;
    String content;
    String fromAccount;
    long time = System.currentTimeMillis();
    MsgStatusEnum status = MsgStatusEnum.sending;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    AttachStatusEnum attachStatus = AttachStatusEnum.def;
    MsgAttachment attachment;
    Map<String, Object> remoteExtension;
    Map<String, Object> localExtension;
    CustomMessageConfig config;
    String pushContent;
    Map<String, Object> pushPayload;
    MemberPushOption memberPushOption;
    String yidunAntiSpamRes;
    boolean remoteRead;
    boolean clientAntiSpam;
    NIMAntiSpamOption antiSpamOption;

    public MessageImpl() {
    }

    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = ImStore.get().account();
    }

    /** A content-less message at {@code time} (a history anchor); never stored. */
    public static MessageImpl empty(String sessionId, SessionTypeEnum sessionType, long time) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.undef);
        m.time = time;
        return m;
    }

    /** Copies every field of {@code other} (any IMMessage) into this one. */
    void copyFrom(IMMessage other) {
        uuid = other.getUuid();
        serverId = other.getServerId();
        sessionId = other.getSessionId();
        sessionType = other.getSessionType();
        msgType = other.getMsgType();
        content = other.getContent();
        fromAccount = other.getFromAccount();
        time = other.getTime();
        status = other.getStatus();
        direct = other.getDirect();
        attachStatus = other.getAttachStatus();
        attachment = other.getAttachment();
        remoteExtension = copy(other.getRemoteExtension());
        localExtension = copy(other.getLocalExtension());
        config = other.getConfig();
        pushContent = other.getPushContent();
        pushPayload = copy(other.getPushPayload());
        memberPushOption = other.getMemberPushOption();
        yidunAntiSpamRes = other.getYidunAntiSpamRes();
        remoteRead = other.isRemoteRead();
        clientAntiSpam = other.isClientAntiSpam();
        antiSpamOption = other.getNIMAntiSpamOption();
    }

    private static Map<String, Object> copy(Map<String, Object> map) {
        return map == null ? null : new HashMap<>(map);
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public long getServerId() {
        return serverId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public String getFromNick() {
        NimUserInfo info = fromAccount == null ? null : ImStore.get().user(fromAccount);
        return info != null && info.getName() != null ? info.getName() : "";
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    /** Keeps a mutable copy, so later edits through getRemoteExtension() work on any map passed in. */
    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = copy(remoteExtension);
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = copy(localExtension);
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = copy(pushPayload);
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return memberPushOption;
    }

    @Override
    public void setMemberPushOption(MemberPushOption pushOption) {
        this.memberPushOption = pushOption;
    }

    @Override
    public String getYidunAntiSpamRes() {
        return yidunAntiSpamRes;
    }

    @Override
    public void setClientAntiSpam(boolean hit) {
        this.clientAntiSpam = hit;
    }

    @Override
    public boolean isClientAntiSpam() {
        return clientAntiSpam;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
        this.antiSpamOption = option;
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    /** Set by the stand-in server side (NimStandIn) to attach an anti-spam verdict. */
    public void setYidunAntiSpamRes(String yidunAntiSpamRes) {
        this.yidunAntiSpamRes = yidunAntiSpamRes;
    }

    @Override
    public boolean isRemoteRead() {
        return remoteRead;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid != null && uuid.equals(message.getUuid());
    }

    @Override
    public String toString() {
        return "IMMessage{" + uuid + " " + sessionType + ":" + sessionId + " " + msgType + " from=" + fromAccount
                + " " + direct + " " + status + " t=" + time + " content=" + content + "}";
    }
}
