/*
 * Room message attachment holding a title, an image URL and an attachment type, which also becomes
 * the base type code.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata

public class BaseRoomMessageAttachment extends BaseMessageAttachment {

    private String title;

    private String imgUrl;

    /**
     * Separate copy of the code given to the base class. setAttachmentType changes only this copy,
     * while getType keeps returning the constructor value.
     */
    private int attachmentType;

    public final int getAttachmentType() {

        return this.attachmentType;

    }

    public final String getImgUrl() {

        return this.imgUrl;

    }

    public final String getTitle() {

        return this.title;

    }

    public final void setAttachmentType(int newValue) {

        this.attachmentType = newValue;

    }

    public final void setImgUrl(String newValue) {

        this.imgUrl = newValue;

    }

    public final void setTitle(String newValue) {

        this.title = newValue;

    }

    public BaseRoomMessageAttachment(String title, String imgUrl, int attachmentType) {
        super(attachmentType);

        this.title = title;

        this.imgUrl = imgUrl;

        this.attachmentType = attachmentType;

    }

    // Fills in default values for the arguments whose bits are set in the mask.
    public BaseRoomMessageAttachment(String title, String imgUrl, int attachmentType, int mask, DefaultConstructorMarker homeActivityKt) {

        // Bit 1 turns title into null and bit 2 turns imgUrl into null; attachmentType is always
        // used as passed. For example, mask 3 gives a room attachment with both strings null.
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : imgUrl, attachmentType);

    }

}
