/*
 * Serializable page of a ranked member list: the top-ranked member, a target user, this page's
 * list, the page number and an isEnd flag. firstRank, pageNum and isEnd are fixed at construction.
 * The list and the target user can be replaced through setters that keep them non-null.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class PursuitListBean implements Serializable {
    private final PursuitMemberInfo firstRank;
    private final int pageNum;
    private final boolean isEnd;
    private ArrayList<PursuitMemberInfo> pursuitList;
    private PursuitMemberInfo targetUser;

    /**
     * A null firstRank, targetUser or pursuitList throws before any field is set. pageNum and
     * isEnd are stored unchecked.
     */
    public PursuitListBean(PursuitMemberInfo firstRank, PursuitMemberInfo targetUser, ArrayList<PursuitMemberInfo> pursuitList, int pageNum, boolean isEnd) {
        Intrinsics.checkNotNullParameter(firstRank, "firstRank");
        Intrinsics.checkNotNullParameter(targetUser, "targetUser");
        Intrinsics.checkNotNullParameter(pursuitList, "pursuitList");
        this.firstRank = firstRank;
        this.targetUser = targetUser;
        this.pursuitList = pursuitList;
        this.pageNum = pageNum;
        this.isEnd = isEnd;
    }

    public final PursuitMemberInfo getFirstRank() {
        return this.firstRank;
    }

    public final int getPageNum() {
        return this.pageNum;
    }

    public final ArrayList<PursuitMemberInfo> getPursuitList() {
        return this.pursuitList;
    }

    public final PursuitMemberInfo getTargetUser() {
        return this.targetUser;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    /**
     * "<set-?>" is the parameter name reported when a null is passed and the check throws.
     */
    public final void setPursuitList(ArrayList<PursuitMemberInfo> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.pursuitList = arrayList;
    }

    public final void setTargetUser(PursuitMemberInfo pursuitMemberInfo) {
        Intrinsics.checkNotNullParameter(pursuitMemberInfo, "<set-?>");
        this.targetUser = pursuitMemberInfo;
    }
}
