/*
 * Carries a red-bag message with an int ID and a title, both mutable. The Companion builds it from
 * JSON when NimCustomMessageParser sees type 15.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class RedBagMessageAttachment extends com.sellelin.destiny.nim.attachment.BaseMessageAttachment {
    private int redBagID;
    private java.lang.String redBagTitle;
    public static final com.sellelin.destiny.nim.attachment.RedBagMessageAttachment.Companion Companion =
            new com.sellelin.destiny.nim.attachment.RedBagMessageAttachment.Companion(null);
    
    public final int getRedBagID() {
        return redBagID;
    }
    
    public final void setRedBagID(int redBagID) {
        this.redBagID = redBagID;
    }
    
    public final java.lang.String getRedBagTitle() {
        return redBagTitle;
    }
    
    public final void setRedBagTitle(java.lang.String redBagTitle) {
        this.redBagTitle = redBagTitle;
    }
    
    public RedBagMessageAttachment(int redBagID, java.lang.String redBagTitle) {
        super(15);
        this.redBagID = redBagID;
        this.redBagTitle = redBagTitle;
    }
    
    // mask 中置位的参数取默认值
    public RedBagMessageAttachment(int redBagID, java.lang.String redBagTitle, int mask,
            DefaultConstructorMarker marker) {
        // Bit 1 sets the ID to 0 and bit 2 sets the title to "". The no-argument constructor
        // passes mask 3, so it ends with ID 0 and title "" even though it hands in null.
        this((mask & 1) != 0 ? 0 : redBagID, (mask & 2) != 0 ? "" : redBagTitle);
    }
    
    public RedBagMessageAttachment() {
        this(0, null, 3, null);
    }
    
    public static final class Companion {
        
        public final com.sellelin.destiny.nim.attachment.RedBagMessageAttachment newInstanceFromJson(JSONObject data) {
            // Missing keys give redBagID 0 and an empty title. These are the same values the
            // no-argument constructor produces, so a parsed empty payload matches a default
            // instance.
            int redBagID = data.optInt("redBagID");
            java.lang.String redBagTitle = data.optString("redBagTitle");
            return new com.sellelin.destiny.nim.attachment.RedBagMessageAttachment(redBagID, redBagTitle);
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
