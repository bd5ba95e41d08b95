/*
 * A mutable, non-Serializable holder for a list of GroupMemberBO and an isEnd flag. Both can be
 * replaced through setters with no checks. The list may be null and is null by default.
 */
package com.sellelin.destiny.module.groupChat.bean;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class GroupSelectMemberBean {

    private List<? extends GroupMemberBO> memberList;

    private boolean isEnd;

    public GroupSelectMemberBean(List<? extends GroupMemberBO> memberList, boolean isEnd) {
        this.memberList = memberList;
        this.isEnd = isEnd;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public /* synthetic */ GroupSelectMemberBean(List memberList, boolean isEnd, int mask, DefaultConstructorMarker marker) {
        // Mask 3 sets both bits, which gives a null list and isEnd false. Mask 1 alone keeps the
        // passed isEnd.
        this((mask & 1) != 0 ? null : memberList, (mask & 2) != 0 ? false : isEnd);
    }

    public GroupSelectMemberBean() {
        this(null, false, 3, null);
    }

    public final List<GroupMemberBO> getMemberList() {
        // An unchecked cast of the stored wildcard list. It returns the same reference, which may
        // be null.
        return (List<GroupMemberBO>) this.memberList;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    public final void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public final void setMemberList(List<? extends GroupMemberBO> memberList) {
        this.memberList = memberList;
    }
}
