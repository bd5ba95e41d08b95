/*
 * Marks an invitation to create a room. It holds only a title and an image URL, which
 * BaseRoomMessageAttachment keeps under type 2, and the Companion builds it from JSON.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class InviteCreateRoomAttachment extends com.sellelin.destiny.nim.attachment.BaseRoomMessageAttachment {
    public static final com.sellelin.destiny.nim.attachment.InviteCreateRoomAttachment.Companion Companion =
            new com.sellelin.destiny.nim.attachment.InviteCreateRoomAttachment.Companion(null);
    
    public InviteCreateRoomAttachment(java.lang.String title, java.lang.String imgUrl) {
        super(title, imgUrl, 2);
    }
    
    // mask 中置位的参数取默认值
    public InviteCreateRoomAttachment(java.lang.String title, java.lang.String imgUrl, int mask,
            DefaultConstructorMarker marker) {
        // Bit 1 sets the title to null and bit 2 sets the image URL to null. The default here is
        // null, not "" as in the classes with string defaults. The no-argument constructor passes
        // mask 3, so both values come out null.
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : imgUrl);
    }
    
    public InviteCreateRoomAttachment() {
        this(null, null, 3, null);
    }
    
    public static final class Companion {
        
        /**
         * Missing title or imgUrl keys yield "". Parsed instances therefore differ from the
         * no-argument one, whose fields are null.
         */
        public final com.sellelin.destiny.nim.attachment.InviteCreateRoomAttachment newInstanceFromJson(JSONObject data) {
            return new com.sellelin.destiny.nim.attachment.InviteCreateRoomAttachment(data.optString("title"),
                    data.optString("imgUrl"));
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
