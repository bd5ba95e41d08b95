/*
 * Holds one gift-send event: ids for the event and gift record, the sender's id and nickname, a
 * rose count, image and GIF URLs, a local file path and a count. All fields are final except
 * localPath and num, which have setters so they can change after creation. The main constructor
 * rejects null for giftName, nickname, giftGifUrl, fullGiftGifUrl and localPath, while giftImage
 * may be null. The mask constructor replaces each parameter whose bit is set with 0, an empty
 * string or null. The no-argument constructor passes a full mask, so every field gets its default.
 */
package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class BigGiftBo {

    private final int id;

    private final String fullGiftGifUrl;

    private final String giftGifUrl;

    private final String giftImage;

    private final String giftName;

    private final int giftRecordID;

    private int num;

    private final String nickname;

    private final int roseCount;

    /**
     * The only String field with a setter; that setter also rejects null, which keeps the
     * constructor's guarantee.
     */
    @NotNull
    private String localPath;

    private final int sendUserID;

    public BigGiftBo(int id , int giftRecordID , @NotNull String giftName , int sendUserID , @NotNull String nickname ,
            int roseCount , @Nullable String giftImage , @NotNull String giftGifUrl , @NotNull String fullGiftGifUrl ,
            @NotNull String localPath , int num) {
        Intrinsics.checkNotNullParameter(giftName , "giftName");
        Intrinsics.checkNotNullParameter(nickname , "nickname");
        Intrinsics.checkNotNullParameter(giftGifUrl , "giftGifUrl");
        Intrinsics.checkNotNullParameter(fullGiftGifUrl , "fullGiftGifUrl");
        Intrinsics.checkNotNullParameter(localPath , "localPath");
        this.id = id;
        this.giftRecordID = giftRecordID;
        this.giftName = giftName;
        this.sendUserID = sendUserID;
        this.nickname = nickname;
        this.roseCount = roseCount;
        this.giftImage = giftImage;
        this.giftGifUrl = giftGifUrl;
        this.fullGiftGifUrl = fullGiftGifUrl;
        this.localPath = localPath;
        this.num = num;
    }

    @NotNull
    public final String getFullGiftGifUrl() {
        return this.fullGiftGifUrl;
    }

    @NotNull
    public final String getGiftGifUrl() {
        return this.giftGifUrl;
    }

    @Nullable
    public final String getGiftImage() {
        return this.giftImage;
    }

    @NotNull
    public final String getGiftName() {
        return this.giftName;
    }

    public final int getGiftRecordID() {
        return this.giftRecordID;
    }

    public final int getId() {
        return this.id;
    }

    @NotNull
    public final String getLocalPath() {
        return this.localPath;
    }

    @NotNull
    public final String getNickname() {
        return this.nickname;
    }

    public final int getNum() {
        return this.num;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    public final int getSendUserID() {
        return this.sendUserID;
    }

    public final void setLocalPath(@NotNull String localPath) {
        // Rejects null so that localPath never becomes null after construction.
        Intrinsics.checkNotNullParameter(localPath , "<set-?>");
        this.localPath = localPath;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    /**
     * 默认参数构造方法，defaultsMask 中置位的参数使用默认值
     */
    public BigGiftBo(int id , int giftRecordID , String giftName , int sendUserID , String nickname , int roseCount ,
            String giftImage , String giftGifUrl , String fullGiftGifUrl , String localPath , int num ,
            int defaultsMask , DefaultConstructorMarker marker) {
        // Bits map to parameters in order: 1 id, 2 giftRecordID, 4 giftName, 8 sendUserID, 0x10
        // nickname, 0x20 roseCount, 0x40 giftImage, 0x80 giftGifUrl, 0x100 fullGiftGifUrl, 0x200
        // localPath, 0x400 num. The last two are written with == 0, but they behave the same way.
        // String defaults are empty strings except for giftImage, which defaults to null;
        // giftImage is the only String the main constructor lets be null.
        this((defaultsMask & 1) != 0 ? 0 : id , (defaultsMask & 2) != 0 ? 0 : giftRecordID ,
                (defaultsMask & 4) != 0 ? "" : giftName , (defaultsMask & 8) != 0 ? 0 : sendUserID ,
                (defaultsMask & 0x10) != 0 ? "" : nickname , (defaultsMask & 0x20) != 0 ? 0 : roseCount ,
                (defaultsMask & 0x40) != 0 ? null : giftImage , (defaultsMask & 0x80) != 0 ? "" : giftGifUrl ,
                (defaultsMask & 0x100) != 0 ? "" : fullGiftGifUrl , (defaultsMask & 0x200) == 0 ? localPath : "" ,
                (defaultsMask & 0x400) == 0 ? num : 0);
    }

    public BigGiftBo() {
        // 2047 is 0x7FF, so all eleven bits are set and every null or 0 passed here is replaced.
        // Ints become 0, giftImage becomes null and the other Strings become empty, so the main
        // constructor's null checks do not throw.
        this(0 , 0 , null , 0 , null , 0 , null , null , null , null , 0 , 2047 , null);
    }

}
