/*
 * Immutable serializable pairing of a boolean flag with a target user's info object. Both values
 * are fixed at construction and exposed through getters.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import com.sellelin.destiny.module.mine.bean.UserInfoBO;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class SpellTableFreeBean implements Serializable {
    private final UserInfoBO targetUserInfo;
    private final boolean userIsExperienceFreeTable;

    /**
     * The flag comes first and the user info second, so callers using positional arguments must
     * keep that order.
     */
    public SpellTableFreeBean(boolean userIsExperienceFreeTable, UserInfoBO userInfoBO) {
        this.userIsExperienceFreeTable = userIsExperienceFreeTable;
        this.targetUserInfo = userInfoBO;
    }

    public final UserInfoBO getTargetUserInfo() {
        return this.targetUserInfo;
    }

    public final boolean getUserIsExperienceFreeTable() {
        return this.userIsExperienceFreeTable;
    }
}
