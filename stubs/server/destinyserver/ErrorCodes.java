// Stand-in for the app's REST server (written from the app's calls): the error codes it answers.
// 300, 110 and 113 are the codes the app itself reacts to (300: log out, 110: not authenticated,
// 113: balance too low, opens the charge page); the others are this server's own.
package destinyserver;

public final class ErrorCodes {
    private ErrorCodes() {}

    /** The session (userKey) is missing, unknown or replaced by a newer login: the app logs out. */
    public static final int NOT_LOGGED_IN = 300;
    /** The user has not passed the authentication the action needs. */
    public static final int NOT_AUTHENTICATED = 110;
    /** The balance does not cover the price: the app opens the charge page. */
    public static final int BALANCE_SHORT = 113;

    public static final int PARAM_MISSING = 101;
    public static final int PARAM_INVALID = 102;
    public static final int USER_NOT_FOUND = 103;
    public static final int PHONE_TAKEN = 104;
    public static final int THIRD_PARTY_REFUSED = 105;
    public static final int CAPTCHA_WRONG = 106;
    public static final int CAPTCHA_EXPIRED = 107;
    public static final int FILE_NOT_FOUND = 108;
    public static final int NOT_ALLOWED = 109;
    public static final int CHECK_FAILED = 111;
    /** A thing the call names (a red packet, an activity, ...) is not there (any more). */
    public static final int NOT_FOUND = 112;
    /** The path is served by no area of this server (answered with HTTP 404). */
    public static final int NO_SUCH_ENDPOINT = 404;
    public static final int SERVER_FAULT = 500;
}
