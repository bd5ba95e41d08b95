/*
 * Extends GroupMemberBO with three mutable int fields, managerType, memberCount and type, and
 * defines three role constants, 3, 2 and 1, on the class. Its only constructor starts the
 * inherited fields at their defaults. The new fields start at 0 and change only through setters.
 */
package com.sellelin.destiny.module.groupChat.bean;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class GroupManageBean extends GroupMemberBO {

    public static final int ROLE_CREATOR = 3;

    public static final int ROLE_MANAGER = 2;

    public static final int ROLE_MEMBER = 1;

    /**
     * The Companion holds no state. Its public constructor that takes a DefaultConstructorMarker
     * only calls the private one, which is how this static field gets built.
     */
    public static final Companion Companion = new Companion(null);

    private int managerType;

    private int memberCount;

    private int type;

    @Metadata
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final int getManagerType() {
        return this.managerType;
    }

    public final int getMemberCount() {
        return this.memberCount;
    }

    public final int getType() {
        return this.type;
    }

    public final void setManagerType(int managerType) {
        this.managerType = managerType;
    }

    public final void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public GroupManageBean() {
        // Mask 2047 sets all eleven bits, so the inherited Strings become "" and the ints stay 0.
        // This passes the superclass's not-null checks.
        super(null, null, null, 0, 0, 0, 0, 0, null, null, 0, 2047, null);
    }
}
