package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 详细礼物列表
 *
 * @property id 礼物id
 * @property name  名称
 * @property imageUrl 礼物图标
 * @property type 礼物类型 1单个礼物
 * @property roseCount 礼物金额
 * @property days 礼物天数
 * @property label 标签
 * @property labelColor 标签颜色
 */
@Metadata
public final class GiftDetailBO {

    /**
     * All fields are final and every string is null-checked, so an instance never changes after
     * construction; days and roseCount have no range checks.
     */
    private final int days;

    private final int id;

    @NotNull
    private final String imageUrl;

    @NotNull
    private final String label;

    @NotNull
    private final String labelColor;

    @NotNull
    private final String name;

    private final int roseCount;

    private final int type;

    /**
     * 构造方法
     *
     * @param id 礼物id
     *
     * @param name 礼物名称
     *
     * @param imageUrl 礼物图标
     *
     * @param type    礼物类型 1单个礼物
     *
     * @param roseCount  礼物金额
     *
     * @param days    礼物天数
     *
     * @param label    标签
     *
     * @param labelColor  标签颜色
     */
    public GiftDetailBO(int id, @NotNull String name, @NotNull String imageUrl, int type, int roseCount, int days, @NotNull String label, @NotNull String labelColor) {
        Intrinsics.checkNotNullParameter(name , "name");
        Intrinsics.checkNotNullParameter(imageUrl , "imageUrl");
        Intrinsics.checkNotNullParameter(label , "label");
        Intrinsics.checkNotNullParameter(labelColor , "labelColor");
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.type = type;
        this.roseCount = roseCount;
        this.days = days;
        this.label = label;
        this.labelColor = labelColor;
    }

    /**
     * 礼物天数
     */
    public final int getDays() {
        return this.days;
    }

    /**
     * 礼物id
     */
    public final int getId() {
        return this.id;
    }

    /**
     * 礼物图标
     */
    @NotNull
    public final String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * 标签
     */
    @NotNull
    public final String getLabel() {
        return this.label;
    }

    /**
     * 标签颜色
     */
    @NotNull
    public final String getLabelColor() {
        return this.labelColor;
    }

    /**
     * 名称
     */
    @NotNull
    public final String getName() {
        return this.name;
    }

    /**
     * 礼物金额
     */
    public final int getRoseCount() {
        return this.roseCount;
    }

    /**
     * 礼物类型 1单个礼物
     */
    public final int getType() {
        return this.type;
    }

    /**
     * 是否是单个礼物
     * */
    public final boolean isSingleGift() {
        // Only type 1 counts; 0 or any other value gives false.
        return this.type == 1;
    }

}
