/*
 * A mutable, serializable holder for everything a share action needs: content strings and URLs, an
 * optional IM message, JSON payload, H5 and room info, per-channel enable flags and a gender
 * filter. Callers either pass every value to the main constructor or use the mask constructor,
 * which substitutes defaults for chosen arguments before delegating. After that, getters and
 * setters read and replace single fields with no validation or cross-field checks.
 */
package com.sellelin.destiny.module.share.bean;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.dance.bean.ShareUrlBO;
import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class CommonShareBean implements Serializable {
    /**
     * ALL, MALE and FEMALE are the named values for filterGender. ALL (0) is also the value the
     * mask constructor uses as the default.
     */
    public static final int ALL = 0;
    /**
     * The companion holds no state or methods; it only exists to be constructed once here.
     */
    public static final Companion Companion = new Companion(null);
    public static final int FEMALE = 2;
    public static final int MALE = 1;
    /**
     * Expected to be ALL, MALE or FEMALE, but the constructor and setter store any int unchanged.
     */
    private int filterGender;
    private FriendRoomInfoBO friendRoomInfo;
    private IMMessage imMessage;
    private String imageURL;
    private boolean isWeiboUploadImage;
    private JSONObject jsonObject;
    private String shareID;
    private ShareUrlBO shareH5BO;
    private int shareType;
    private String targetURL;
    private String title;
    private String weiBoImageURL;
    private String weiboText;
    private String weiboUrl;
    /**
     * These flags select share channels. The mask constructor defaults WeiXin, QQ and Moment to
     * true, and WeiBO and Group to false.
     */
    private boolean needWeiXin;
    private boolean needQQ;
    private boolean needWeiBO;
    private boolean needMoment;
    private boolean needGroup;
    private String description;
    /**
     * When defaulted by the mask constructor, this is read from the application's string
     * resources, so MainApplication must already be available at that point.
     */
    private String sharePersonTitle;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Stores each argument exactly as given, including nulls; no defaults are applied on this
     * path.
     */
    public CommonShareBean(String shareID, int shareType, IMMessage imMessage, String imageURL, String weiBoImageURL, String title, String description, String weiboText, String weiboUrl, String targetURL, boolean isWeiboUploadImage, JSONObject jsonObject, boolean needWeiXin, boolean needQQ, boolean needWeiBO, boolean needMoment, boolean needGroup, int filterGender, String sharePersonTitle, ShareUrlBO shareH5BO, FriendRoomInfoBO friendRoomInfo) {
        this.shareID = shareID;
        this.shareType = shareType;
        this.imMessage = imMessage;
        this.imageURL = imageURL;
        this.weiBoImageURL = weiBoImageURL;
        this.title = title;
        this.description = description;
        this.weiboText = weiboText;
        this.weiboUrl = weiboUrl;
        this.targetURL = targetURL;
        this.isWeiboUploadImage = isWeiboUploadImage;
        this.jsonObject = jsonObject;
        this.needWeiXin = needWeiXin;
        this.needQQ = needQQ;
        this.needWeiBO = needWeiBO;
        this.needMoment = needMoment;
        this.needGroup = needGroup;
        this.filterGender = filterGender;
        this.sharePersonTitle = sharePersonTitle;
        this.shareH5BO = shareH5BO;
        this.friendRoomInfo = friendRoomInfo;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getFilterGender() {
        return this.filterGender;
    }

    public final FriendRoomInfoBO getFriendRoomInfo() {
        return this.friendRoomInfo;
    }

    public final IMMessage getImMessage() {
        return this.imMessage;
    }

    public final String getImageURL() {
        return this.imageURL;
    }

    public final JSONObject getJsonObject() {
        return this.jsonObject;
    }

    public final boolean getNeedGroup() {
        return this.needGroup;
    }

    public final boolean getNeedMoment() {
        return this.needMoment;
    }

    public final boolean getNeedQQ() {
        return this.needQQ;
    }

    public final boolean getNeedWeiBO() {
        return this.needWeiBO;
    }

    public final boolean getNeedWeiXin() {
        return this.needWeiXin;
    }

    public final ShareUrlBO getShareH5BO() {
        return this.shareH5BO;
    }

    public final String getShareID() {
        return this.shareID;
    }

    public final String getSharePersonTitle() {
        return this.sharePersonTitle;
    }

    public final int getShareType() {
        return this.shareType;
    }

    public final String getTargetURL() {
        return this.targetURL;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getWeiBoImageURL() {
        return this.weiBoImageURL;
    }

    public final String getWeiboText() {
        return this.weiboText;
    }

    public final String getWeiboUrl() {
        return this.weiboUrl;
    }

    public final boolean isWeiboUploadImage() {
        return this.isWeiboUploadImage;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * There is no range check, so values other than 0, 1 or 2 are kept as they are.
     */
    public final void setFilterGender(int filterGender) {
        this.filterGender = filterGender;
    }

    public final void setFriendRoomInfo(FriendRoomInfoBO friendRoomInfo) {
        this.friendRoomInfo = friendRoomInfo;
    }

    public final void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public final void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public final void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public final void setNeedGroup(boolean needGroup) {
        this.needGroup = needGroup;
    }

    public final void setNeedMoment(boolean needMoment) {
        this.needMoment = needMoment;
    }

    public final void setNeedQQ(boolean needQQ) {
        this.needQQ = needQQ;
    }

    public final void setNeedWeiBO(boolean needWeiBO) {
        this.needWeiBO = needWeiBO;
    }

    public final void setNeedWeiXin(boolean needWeiXin) {
        this.needWeiXin = needWeiXin;
    }

    public final void setShareH5BO(ShareUrlBO shareH5BO) {
        this.shareH5BO = shareH5BO;
    }

    public final void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public final void setSharePersonTitle(String sharePersonTitle) {
        this.sharePersonTitle = sharePersonTitle;
    }

    public final void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public final void setTargetURL(String targetURL) {
        this.targetURL = targetURL;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setWeiBoImageURL(String weiBoImageURL) {
        this.weiBoImageURL = weiBoImageURL;
    }

    public final void setWeiboText(String weiboText) {
        this.weiboText = weiboText;
    }

    /**
     * The setter drops the "is" prefix that the matching getter keeps.
     */
    public final void setWeiboUploadImage(boolean isWeiboUploadImage) {
        this.isWeiboUploadImage = isWeiboUploadImage;
    }

    public final void setWeiboUrl(String weiboUrl) {
        this.weiboUrl = weiboUrl;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public CommonShareBean(String shareID, int shareType, IMMessage imMessage, String imageURL, String weiBoImageURL, String title, String description, String weiboText, String weiboUrl, String targetURL, boolean isWeiboUploadImage, JSONObject jsonObject, boolean needWeiXin, boolean needQQ, boolean needWeiBO, boolean needMoment, boolean needGroup, int filterGender, String sharePersonTitle, ShareUrlBO shareH5BO, FriendRoomInfoBO friendRoomInfo, int mask, DefaultConstructorMarker marker) {
        // Bit positions follow argument order starting at 1, except that bit 4 is never tested, so
        // imMessage always passes through. For example, mask 20480 is 4096 plus 16384, which
        // forces needWeiXin to true and needWeiBO to false whatever the caller passed. Mask 262144
        // replaces sharePersonTitle with the resource string, and mask 3 resets shareID to null
        // and shareType to 0. The marker argument is ignored.
        this((mask & 1) != 0 ? null : shareID, (mask & 2) != 0 ? 0 : shareType, imMessage, (mask & 8) != 0 ? null : imageURL, (mask & 16) != 0 ? null : weiBoImageURL, (mask & 32) != 0 ? null : title, (mask & 64) != 0 ? null : description, (mask & 128) != 0 ? null : weiboText, (mask & 256) != 0 ? null : weiboUrl, (mask & 512) != 0 ? null : targetURL, (mask & 1024) != 0 ? true : isWeiboUploadImage, (mask & 2048) != 0 ? null : jsonObject, (mask & 4096) != 0 ? true : needWeiXin, (mask & 8192) != 0 ? true : needQQ, (mask & 16384) != 0 ? false : needWeiBO, (32768 & mask) != 0 ? true : needMoment, (65536 & mask) != 0 ? false : needGroup, (131072 & mask) != 0 ? 0 : filterGender, (262144 & mask) != 0 ? MainApplication.Companion.getApplication().getString(R.string.str_recent) : sharePersonTitle, (524288 & mask) != 0 ? null : shareH5BO, (mask & 1048576) != 0 ? null : friendRoomInfo);
    }
}
