package com.sellelin.destiny.module.groupChat.bean;

import kotlin.Metadata;
import kotlin.e0.d.m_2;

/**
 * Unlike the other beans here it is not Serializable, and its one field can be changed through the
 * setter.
 */
@Metadata
public final class GroupEditBean {

    private String sistersGroupAvatarUrl;

    public GroupEditBean(String sistersGroupAvatarUrl) {
        m_2.e(sistersGroupAvatarUrl, "sistersGroupAvatarUrl");
        this.sistersGroupAvatarUrl = sistersGroupAvatarUrl;
    }

    public final String getSistersGroupAvatarUrl() {
        return this.sistersGroupAvatarUrl;
    }

    public final void setSistersGroupAvatarUrl(String sistersGroupAvatarUrl) {
        // Same m_2.e call as the constructor, labelled "<set-?>" instead of the field name.
        m_2.e(sistersGroupAvatarUrl, "<set-?>");
        this.sistersGroupAvatarUrl = sistersGroupAvatarUrl;
    }
}
