/*
 * Serializable pair of an int type and a title string, both stored as given and changeable through
 * setters; no type values are defined or checked here.
 */
package com.sellelin.destiny.module.userhome.bean;

import java.io.Serializable;

public final class RedPacketTipBO implements Serializable {

    private int type;
    private String title;

    public RedPacketTipBO(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(int type) {
        this.type = type;
    }

}
