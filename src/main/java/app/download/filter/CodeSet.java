/*
 * Keeps one static EventSortHelper, filled with eight integer tags when the class loads and
 * returned by getCodes(). addCommonCodes and addMinimalCodes add further tags to that same shared
 * helper, so every caller of getCodes() sees the changes.
 */
package app.download.filter;

import app.event.EventSortHelper;

public final class CodeSet {
    public static final CodeSet INSTANCE = new CodeSet();
    /** The same instance, under the name most callers use. */
    public static final CodeSet codes = INSTANCE;
    /**
     * Assigned in the static block only after all eight tags are added, so code outside the class
     * sees the helper already filled.
     */
    private static final EventSortHelper codeSet;

    static {
        // Codes registered at start
        EventSortHelper helper = new EventSortHelper();
        helper.addTag(1001);
        helper.addTag(1002);
        helper.addTag(1007);
        helper.addTag(1004);
        helper.addTag(1003);
        helper.addTag(1006);
        helper.addTag(1009);
        helper.addTag(1011);
        codeSet = helper;
    }

    private CodeSet() {
    }

    public static EventSortHelper getCodes() {
        return codeSet;
    }

    public final void addCommonCodes() {
        EventSortHelper helper = codeSet;
        helper.addTag(1004);
        helper.addTag(1003);
        helper.addTag(1007);
        helper.addTag(1006);
        helper.addTag(1009);
    }

    public final void addMinimalCodes() {
        codeSet.addTag(1006);
    }
}
