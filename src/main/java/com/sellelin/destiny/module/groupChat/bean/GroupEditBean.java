/*
 * Holds a single avatar URL string that can never be null. Both the constructor and the setter
 * reject null through Intrinsics.checkNotNullParameter. Unlike most beans here, it is not
 * Serializable.
 */
package com.sellelin.destiny.module.groupChat.bean;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GroupEditBean {

    /**
     * Has no default value, so a non-null string must be supplied at construction.
     */
    private String sistersGroupAvatarUrl;

    public GroupEditBean(String sistersGroupAvatarUrl) {
        Intrinsics.checkNotNullParameter(sistersGroupAvatarUrl, "sistersGroupAvatarUrl");
        this.sistersGroupAvatarUrl = sistersGroupAvatarUrl;
    }

    public final String getSistersGroupAvatarUrl() {
        return this.sistersGroupAvatarUrl;
    }

    public final void setSistersGroupAvatarUrl(String sistersGroupAvatarUrl) {
        // Same Intrinsics.checkNotNullParameter call as the constructor, labelled "<set-?>" instead of the field name.
        Intrinsics.checkNotNullParameter(sistersGroupAvatarUrl, "<set-?>");
        this.sistersGroupAvatarUrl = sistersGroupAvatarUrl;
    }
}
