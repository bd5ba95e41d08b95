package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 礼物列表
 *
 * @property type 礼物类型
 * @property name  名称
 * @property title 分类标题
 * @property giftDetail 礼物列表
 */
@Metadata
public final class GiftBO {

    /**
     * type, name and title are final; giftDetail is the passed list, not a copy, so changes to it
     * show through getGiftDetail.
     */
    private final int type;

    @NotNull
    private final String name;

    @NotNull
    private final String title;

    @NotNull
    private final List<GiftDetailBO> giftDetail;

    /**
     * 构造方法
     *
     * @param type 礼物类型
     *
     * @param name 名称
     *
     * @param title 分类标题
     *
     * @param giftDetail 礼物列表
     */
    public GiftBO(int type, @NotNull String name, @NotNull String title, @NotNull List<GiftDetailBO> giftDetail) {
        Intrinsics.checkNotNullParameter(name , "name");
        Intrinsics.checkNotNullParameter(title , "title");
        // Null name, title or giftDetail fails here before any field is set.
        Intrinsics.checkNotNullParameter(giftDetail , "giftDetail");
        this.type = type;
        this.name = name;
        this.title = title;
        this.giftDetail = giftDetail;
    }

    /**
     * 礼物列表
     */
    @NotNull
    public final List<GiftDetailBO> getGiftDetail() {
        return this.giftDetail;
    }

    /**
     * 名称
     */
    @NotNull
    public final String getName() {
        return this.name;
    }

    /**
     * 分类标题
     */
    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * 礼物类型
     * */
    public final int getType() {
        return this.type;
    }

}
