/*
 * Mutable attachment for sharing a group, tagged with TYPE_CHAT_GIRL_GROUP_SHARE (11). The nested
 * Companion rebuilds one from a received JSONObject, reading each value under a key spelled the
 * same as its field. Those are the field names that toJson writes through Gson, so the keys line
 * up field for field.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

@Metadata

public final class ChatGirlGroupShareAttachment extends BaseMessageAttachment {

    private int shareType;

    private int groupID;

    private String teamID;

    private String groupName;

    private String groupAvatar;

    private int memberCount;

    private String shareTitle;

    public final String getGroupAvatar() {

        return groupAvatar;

    }

    public final int getGroupID() {

        return groupID;

    }

    public final String getGroupName() {

        return groupName;

    }

    public final int getMemberCount() {

        return memberCount;

    }

    public final String getShareTitle() {

        return shareTitle;

    }

    public final int getShareType() {

        return shareType;

    }

    public final String getTeamID() {

        return teamID;

    }

    /**
     * The setters change only this instance's fields; the base type code stays at 11 whatever is
     * set here.
     */
    public final void setGroupAvatar(String newValue) {

        this.groupAvatar = newValue;

    }

    public final void setGroupID(int newValue) {

        this.groupID = newValue;

    }

    public final void setGroupName(String newValue) {

        this.groupName = newValue;

    }

    public final void setMemberCount(int newValue) {

        this.memberCount = newValue;

    }

    public final void setShareTitle(String newValue) {

        this.shareTitle = newValue;

    }

    public final void setShareType(int newValue) {

        this.shareType = newValue;

    }

    public final void setTeamID(String newValue) {

        this.teamID = newValue;

    }

    public ChatGirlGroupShareAttachment(int shareType, int groupID, String teamID, String groupName, String groupAvatar,
                                        int memberCount, String shareTitle) {
        super(BaseMessageAttachment.TYPE_CHAT_GIRL_GROUP_SHARE);

        this.shareType = shareType;

        this.groupID = groupID;

        this.teamID = teamID;

        this.groupName = groupName;

        this.groupAvatar = groupAvatar;

        this.memberCount = memberCount;

        this.shareTitle = shareTitle;

    }

    @Metadata
    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {

            this();

        }

        /**
         * data must be non-null. A missing or non-numeric int key comes back as 0 and a missing
         * string key as "", so a partial object still yields an attachment instead of an
         * exception. For example, {"groupID":7} gives groupID 7, shareType 0, memberCount 0 and
         * empty teamID, groupName, groupAvatar and shareTitle.
         */
        public final ChatGirlGroupShareAttachment newInstanceFromJson(JSONObject data) {

            int optInt = data.optInt("shareType");

            int optInt2 = data.optInt("groupID");

            String optString = data.optString("teamID");

            String optString2 = data.optString("groupName");

            String optString3 = data.optString("groupAvatar");

            int optInt3 = data.optInt("memberCount");

            String optString4 = data.optString("shareTitle");

            return new ChatGirlGroupShareAttachment(optInt, optInt2, optString, optString2, optString3,
                    optInt3, optString4);

        }

    }

    /**
     * Single shared instance, created when the class loads, through which callers reach
     * newInstanceFromJson.
     */
    public static final Companion Companion = new Companion(null);

}
