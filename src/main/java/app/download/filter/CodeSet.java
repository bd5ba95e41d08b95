package app.download.filter;

import app.event.EventSortHelper;

public final class CodeSet {
    public static final CodeSet INSTANCE = new CodeSet();
    private static final EventSortHelper codeSet;

    static {
        // Codes registered at start
        EventSortHelper helper = new EventSortHelper();
        helper.register(1001);
        helper.register(1002);
        helper.register(1007);
        helper.register(1004);
        helper.register(1003);
        helper.register(1006);
        helper.register(1009);
        helper.register(1011);
        codeSet = helper;
    }

    private CodeSet() {
    }

    /**
     * This returns the shared helper itself, so callers such as IdProvider change it directly.
     */
    public final EventSortHelper getCodes() {
        return codeSet;
    }

    /**
     * All five codes are already registered by the static block, so these calls repeat earlier
     * registrations.
     */
    public final void registerExtraCodes() {
        EventSortHelper helper = codeSet;
        helper.register(1004);
        helper.register(1003);
        helper.register(1007);
        helper.register(1006);
        helper.register(1009);
    }

    /**
     * 1006 is also registered at start and by registerExtraCodes.
     */
    public final void registerSingleCode() {
        codeSet.register(1006);
    }
}
