/*
 * Application request built from an IM message's remote extension map. Companion.getDataByMessage
 * requires "type", "userID", "nickname", "avatar" and "applyRecordID" to be present, and returns
 * null as soon as the message, the map or any of these values is missing. It builds the bean with
 * MALE_GUEST and then lets the optional "subType" value reassign the type. The static
 * getDataByMessage on the outer class forwards to the single Companion instance. Only applyType is
 * mutable.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public final class RoomApplyBean {
    /**
     * Created once when the class loads. The private Companion constructor stops any other
     * instance from being made.
     */
    public static final Companion Companion = new Companion();

    /** Static entry for Kotlin callers, which resolve {@code RoomApplyBean.Companion} to the nested class. */
    public static RoomApplyBean getDataByMessage(IMMessage message) {
        return Companion.getDataByMessage(message);
    }
    private final String applyAvatar;
    /**
     * Not final because the parser sets MALE_GUEST first and may replace it after construction.
     */
    private RoomApplyType applyType;
    private final String applyNickname;
    private final String applyRecordID;
    private final String applyUserID;

    public RoomApplyBean(RoomApplyType applyType, String applyRecordID, String applyUserID, String applyNickname, String applyAvatar) {
        this.applyType = applyType;
        this.applyRecordID = applyRecordID;
        this.applyUserID = applyUserID;
        this.applyNickname = applyNickname;
        this.applyAvatar = applyAvatar;
    }

    public final String getApplyAvatar() {
        return applyAvatar;
    }

    public final String getApplyNickname() {
        return applyNickname;
    }

    public final String getApplyRecordID() {
        return applyRecordID;
    }

    public final RoomApplyType getApplyType() {
        return applyType;
    }

    public final String getApplyUserID() {
        return applyUserID;
    }

    public final void setApplyType(RoomApplyType applyType) {
        this.applyType = applyType;
    }

    /**
     * Defaults to MALE_GUEST and sets every string field to an empty string, never to null.
     */
    public RoomApplyBean() {
        this(RoomApplyType.MALE_GUEST, "", "", "", "");
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Values are turned into strings with toString, so non-string entries are accepted. For
         * example, an Integer 42 stored under "userID" becomes "42". An entry that is present but
         * maps to null counts as missing and ends the parse with null.
         */
        public final RoomApplyBean getDataByMessage(IMMessage message) {
            if (message == null) {
                return null;
            }
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (remoteExtension == null) {
                return null;
            }
            Object typeObj = remoteExtension.get("type");
            String type = typeObj == null ? null : typeObj.toString();
            if (type == null) {
                return null;
            }
            Map<String, Object> userIdExtension = message.getRemoteExtension();
            Object userIdObj = userIdExtension == null ? null : userIdExtension.get("userID");
            String userID = userIdObj == null ? null : userIdObj.toString();
            if (userID == null) {
                return null;
            }
            Map<String, Object> nicknameExtension = message.getRemoteExtension();
            Object nicknameObj = nicknameExtension == null ? null : nicknameExtension.get("nickname");
            String nickname = nicknameObj == null ? null : nicknameObj.toString();
            if (nickname == null) {
                return null;
            }
            Map<String, Object> avatarExtension = message.getRemoteExtension();
            Object avatarObj = avatarExtension == null ? null : avatarExtension.get("avatar");
            String avatar = avatarObj == null ? null : avatarObj.toString();
            if (avatar == null) {
                return null;
            }
            Map<String, Object> recordExtension = message.getRemoteExtension();
            Object recordObj = recordExtension == null ? null : recordExtension.get("applyRecordID");
            String applyRecordID = recordObj != null ? recordObj.toString() : null;
            if (applyRecordID == null) {
                return null;
            }
            // MALE_GUEST is the type used when subType matches neither check below.
            RoomApplyBean bean = new RoomApplyBean(RoomApplyType.MALE_GUEST, applyRecordID, userID, nickname, avatar);
            Object subTypeObj = remoteExtension.get("subType");
            // subType is optional. When it is absent, the value is null, and equals on a String
            // literal is false for null, so the type stays MALE_GUEST.
            String subType = subTypeObj != null ? subTypeObj.toString() : null;
            if ("".equals(subType)) {
                bean.setApplyType(RoomApplyType.FEMALE_GUEST);
            }
            // This check runs after the FEMALE_GUEST one, so when both pass, MALE_FRIEND is the
            // type that remains.
            if ("".equals(subType)) {
                bean.setApplyType(RoomApplyType.MALE_FRIEND);
            }
            return bean;
        }
    }
}
