/*
 * Describes one gift box: id, name, label text and colour, two images, a day count, a rose count,
 * a list of gift strings, and grouped gift entries as GiftListInfo objects. The constructor
 * rejects null for every object parameter. convertToSendGiftList flattens the detail lists of all
 * groups into one new list and sorts it. The box's own fields and lists are not changed.
 */
package com.sellelin.destiny.module.chat.bean;

import com.sellelin.destiny.module.mine.bean.ImageBO;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GiftBoxList implements Serializable {

    @NotNull
    private final ImageBO backendImage;

    @NotNull
    private final ArrayList<String> giftList;

    @NotNull
    private final ImageBO giftImage;

    @NotNull
    private final List<GiftListInfo> giftBoxInfo;

    @NotNull
    private final String id;

    @NotNull
    private final String labelColor;

    @NotNull
    private final String labelName;

    @NotNull
    private final String name;

    private final int day;

    private final int roseCount;

    public GiftBoxList(@NotNull String id , @NotNull String name , int day , @NotNull String labelName ,
            @NotNull String labelColor , @NotNull ImageBO giftImage , int roseCount , @NotNull ImageBO backendImage ,
            @NotNull ArrayList<String> giftList , @NotNull List<GiftListInfo> giftBoxInfo) {
        Intrinsics.checkNotNullParameter(id , "id");
        Intrinsics.checkNotNullParameter(name , "name");
        Intrinsics.checkNotNullParameter(labelName , "labelName");
        Intrinsics.checkNotNullParameter(labelColor , "labelColor");
        Intrinsics.checkNotNullParameter(giftImage , "giftImage");
        Intrinsics.checkNotNullParameter(backendImage , "backendImage");
        Intrinsics.checkNotNullParameter(giftList , "giftList");
        Intrinsics.checkNotNullParameter(giftBoxInfo , "giftBoxInfo");
        this.id = id;
        this.name = name;
        this.day = day;
        this.labelName = labelName;
        this.labelColor = labelColor;
        this.giftImage = giftImage;
        this.roseCount = roseCount;
        this.backendImage = backendImage;
        this.giftList = giftList;
        this.giftBoxInfo = giftBoxInfo;
    }

    /**
     * 汇总所有礼物详情，按玫瑰数升序、再按id升序排列
     */
    @NotNull
    public final List<GiftDetailInfo> convertToSendGiftList() {
        // A new list on each call, so sorting never reorders the detail lists stored in the
        // groups.
        List<GiftDetailInfo> list = (new ArrayList<>());
        Iterator<GiftListInfo> iterator = this.giftBoxInfo.iterator();

        while(iterator.hasNext()) {
            GiftListInfo info = iterator.next();
            ArrayList<GiftDetailInfo> giftDetailList = info.getGiftDetailList();
            // Groups whose detail list is null are skipped, and an empty list adds nothing.
            // Entries are appended in group order, and an entry that appears in two groups is kept
            // twice.
            if (giftDetailList != null) {
                list.addAll(giftDetailList);
            }
        }

        // The sort is stable, so entries with equal rose count and equal id keep the order in
        // which their groups were appended.
        CollectionsKt.sortWith(list , new Comparator<GiftDetailInfo>() {
            @Override
            public int compare(GiftDetailInfo first, GiftDetailInfo second) {
                // Sorts by roseCount ascending, then by id ascending on a tie. For example, (rose
                // 10, id 5), (rose 5, id 9), (rose 10, id 2) becomes (5, 9), (10, 2), (10, 5).
                // Intrinsics.compare returns -1, 0 or 1, so it cannot overflow the way subtracting
                // two ints could.
                return first.getRoseCount() != second.getRoseCount() ? Intrinsics.compare(first.getRoseCount(), second.getRoseCount()) : Intrinsics.compare(first.getId(), second.getId());
            }
        });
        return list;
    }

    @NotNull
    public final ImageBO getBackendImage() {
        return this.backendImage;
    }

    public final int getDay() {
        return this.day;
    }

    @NotNull
    public final List<GiftListInfo> getGiftBoxInfo() {
        return this.giftBoxInfo;
    }

    @NotNull
    public final ImageBO getGiftImage() {
        return this.giftImage;
    }

    @NotNull
    public final ArrayList<String> getGiftList() {
        return this.giftList;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getLabelColor() {
        return this.labelColor;
    }

    @NotNull
    public final String getLabelName() {
        return this.labelName;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

}
