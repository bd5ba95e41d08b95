/*
 * Carries the result of checking a chat message. It holds billing, free, reply and task flags, the
 * user's identity, event and upload types, coin, money and rose amounts, an auth-info list and a
 * ChatConfigBO. Only some fields have setters; authInfo, identity, isTheFirstReply, replyNoAnswer,
 * roseCount and theFirstMsgSentByUser can only be read here. isPayUser is derived from identity,
 * and getOsType returns a fixed platform string.
 */
package com.sellelin.destiny.module.chat.bean;

import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class CheckMessageReturnBean {

    /**
     * Identity codes. In this class only the PAY_USER value is used, written as the literal 2 in
     * isPayUser.
     */
    public static final int IN_COME_USER = 1;
    public static final int PAY_USER = 2;
    /**
     * Instance of an empty Companion class; the constants above are plain static fields and are
     * not reached through it.
     */
    public static final Companion Companion = new Companion(null);

    @Nullable
    private ArrayList<UserAuthStatusBO> authInfo;

    @Nullable
    private ChatConfigBO chatConfig;

    private int eventType;

    /**
     * Compared with the codes above in isPayUser. It has no setter, so a bare instance holds 0,
     * which matches neither code.
     */
    private int identity;

    private boolean isBillingMsg;

    private boolean isFreeMsg;

    private boolean isReplyDing;

    private boolean isReplyIncome;

    private boolean isRoseLove;

    private boolean isSelfCompleteTask;

    private boolean isTargetUserCompleteTask;

    private boolean isTheFirstReply;

    private int payCoin;

    private boolean replyNoAnswer;

    private int roseCount;

    private int uploadType;

    private boolean theFirstMsgSentByUser;

    private int incomeMoney;

    /**
     * Final, assigned at its declaration and without a setter, so getReplyID returns this initial
     * value.
     */
    private final String replyID = "";

    @Nullable
    public final ArrayList<UserAuthStatusBO> getAuthInfo() {
        return this.authInfo;
    }

    @Nullable
    public final ChatConfigBO getChatConfig() {
        return this.chatConfig;
    }

    /**
     * 事件类型
     * */
    public final int getEventType() {
        return this.eventType;
    }

    /**
     * 用户身份
     * */
    public final int getIdentity() {
        return this.identity;
    }

    public final int getIncomeMoney() {
        return this.incomeMoney;
    }

    public final int getPayCoin() {
        return this.payCoin;
    }

    /**
     * 回复id
     * */
    @NotNull
    public final String getReplyID() {
        return this.replyID;
    }

    public final boolean getReplyNoAnswer() {
        return this.replyNoAnswer;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    /**
     * 首条消息是否由用户发出
     * */
    public final boolean getTheFirstMsgSentByUser() {
        return this.theFirstMsgSentByUser;
    }

    public final int getUploadType() {
        return this.uploadType;
    }

    /**
     * 是否是计费消息
     * */
    public final boolean isBillingMsg() {
        return this.isBillingMsg;
    }

    /**
     * 是否是免费消息
     * */
    public final boolean isFreeMsg() {
        return this.isFreeMsg;
    }

    public final boolean isPayUser() {
        // True only for 2 (PAY_USER); identity 1 (IN_COME_USER), 0 or any other value gives false.
        return this.identity == 2;
    }

    /**
     * 是否发生钉子链接上报
     * */
    public final boolean isReplyDing() {
        return this.isReplyDing;
    }

    /**
     * 是否是唤起上报
     * */
    public final boolean isReplyIncome() {
        return this.isReplyIncome;
    }

    /**
     * 是否为超级用户
     * */
    public final boolean isRoseLove() {
        return this.isRoseLove;
    }

    /**
     * 自身是否完成任务
     * */
    public final boolean isSelfCompleteTask() {
        return this.isSelfCompleteTask;
    }

    /**
     * 目标用户是否完成任务
     * */
    public final boolean isTargetUserCompleteTask() {
        return this.isTargetUserCompleteTask;
    }

    /**
     * 是否为首次被动回复
     * */
    public final boolean isTheFirstReply() {
        return this.isTheFirstReply;
    }

    public final void setBillingMsg(boolean isBillingMsg) {
        this.isBillingMsg = isBillingMsg;
    }

    public final void setChatConfig(@Nullable ChatConfigBO chatConfig) {
        this.chatConfig = chatConfig;
    }

    public final void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public final void setFreeMsg(boolean isFreeMsg) {
        this.isFreeMsg = isFreeMsg;
    }

    public final void setIncomeMoney(int incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public final void setPayCoin(int payCoin) {
        this.payCoin = payCoin;
    }

    public final void setReplyDing(boolean isReplyDing) {
        this.isReplyDing = isReplyDing;
    }

    public final void setReplyIncome(boolean isReplyIncome) {
        this.isReplyIncome = isReplyIncome;
    }

    public final void setRoseLove(boolean isRoseLove) {
        this.isRoseLove = isRoseLove;
    }

    public final void setSelfCompleteTask(boolean isSelfCompleteTask) {
        this.isSelfCompleteTask = isSelfCompleteTask;
    }

    public final void setTargetUserCompleteTask(boolean isTargetUserCompleteTask) {
        this.isTargetUserCompleteTask = isTargetUserCompleteTask;
    }

    public final void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Returns a constant with no backing field, so it is the same for every instance.
     */
    @NotNull
    public final String getOsType() {
        return "android";
    }

    /**
     * CheckMessageReturnBean 的伴生对象
     */
    @Metadata
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; the static Companion field is built through this
         * constructor, which delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
