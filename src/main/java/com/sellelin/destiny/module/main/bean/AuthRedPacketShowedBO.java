/*
 * Mutable, serializable record that pairs a popup type number with a shown flag.
 * AuthRedPacketPopup stores lists of these per user and scans them by type and flag.
 */
package com.sellelin.destiny.module.main.bean;

import java.io.Serializable;

public final class AuthRedPacketShowedBO implements Serializable {
    private boolean hasShow;
    private int type;

    /**
     * The type comes first and the flag second, the reverse of the field order.
     */
    public AuthRedPacketShowedBO(int type, boolean hasShow) {
        this.type = type;
        this.hasShow = hasShow;
    }

    public final boolean getHasShow() {
        return this.hasShow;
    }

    public final int getType() {
        return this.type;
    }

    public final void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
