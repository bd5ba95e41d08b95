/*
 * Carries a type-6 status message with two pieces of text and two user IDs, keyed as open and
 * opened. All four fields are final and have no setters, so an instance keeps the values it was
 * built with. NimCustomMessageParser creates it through the Companion, which reads the four keys
 * from JSON.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class RemoveBlurStatusMessageAttachment extends com.sellelin.destiny.nim.attachment.BaseMessageAttachment {
    private final java.lang.String openContent;
    private final java.lang.String openedContent;
    private final java.lang.String openUserID;
    private final java.lang.String openedUserID;
    public static final com.sellelin.destiny.nim.attachment.RemoveBlurStatusMessageAttachment.Companion Companion =
            new com.sellelin.destiny.nim.attachment.RemoveBlurStatusMessageAttachment.Companion(null);
    
    public final java.lang.String getOpenContent() {
        return openContent;
    }
    
    public final java.lang.String getOpenedContent() {
        return openedContent;
    }
    
    public final java.lang.String getOpenUserID() {
        return openUserID;
    }
    
    public final java.lang.String getOpenedUserID() {
        return openedUserID;
    }
    
    /**
     * This class has no masked constructor, so every field must be passed in, and a null is stored
     * as given.
     */
    public RemoveBlurStatusMessageAttachment(java.lang.String openContent, java.lang.String openedContent,
            java.lang.String openUserID, java.lang.String openedUserID) {
        super(6);
        this.openContent = openContent;
        this.openedContent = openedContent;
        this.openUserID = openUserID;
        this.openedUserID = openedUserID;
    }
    
    public static final class Companion {
        
        public final com.sellelin.destiny.nim.attachment.RemoveBlurStatusMessageAttachment newInstanceFromJson(JSONObject data) {
            // Each key is read with optString, so a missing key becomes "" and never null. The
            // user IDs are kept as strings.
            java.lang.String openContent = data.optString("openContent");
            java.lang.String openedContent = data.optString("openedContent");
            java.lang.String openUserID = data.optString("openUserID");
            java.lang.String openedUserID = data.optString("openedUserID");
            return new com.sellelin.destiny.nim.attachment.RemoveBlurStatusMessageAttachment(openContent, openedContent,
                    openUserID, openedUserID);
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
