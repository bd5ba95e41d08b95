/*
 * Immutable holder for one decoration payload. It carries two string lists, for room backgrounds
 * and decoration images, and two DecorationInfoBO values, each split into left and right lists.
 * The constructor stores the given references as they are, and the getters return those same
 * objects, so any list passed in stays shared with the caller.
 */
package com.sellelin.destiny.module.main.bean;

import java.util.List;

public final class AllDecorationBean {

    private final DecorationInfoBO decorationGif;
    private final List<String> decorationImage;
    private final List<String> roomBackgroundList;
    private final DecorationInfoBO roomDecorationImage;

    /**
     * Parameter order (backgrounds, images, room decoration, gif) differs from the field order.
     * Two pairs of parameters share a type, so swapped arguments would still compile.
     */
    public AllDecorationBean(List<String> roomBackgroundList,
                             List<String> decorationImage, DecorationInfoBO roomDecorationImage,
                             DecorationInfoBO decorationGif) {
        this.roomBackgroundList = roomBackgroundList;
        this.decorationImage = decorationImage;
        this.roomDecorationImage = roomDecorationImage;
        this.decorationGif = decorationGif;
    }

    public final DecorationInfoBO getDecorationGif() {
        return decorationGif;
    }

    public final List<String> getDecorationImage() {
        return decorationImage;
    }

    public final List<String> getRoomBackgroundList() {
        return roomBackgroundList;
    }

    public final DecorationInfoBO getRoomDecorationImage() {
        return roomDecorationImage;
    }
}
