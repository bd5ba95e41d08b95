// Stand-in for the NetEase NIM SDK's ResponseCode; written from this app's calls.
package com.netease.nimlib.sdk;

/** Result codes handed to RequestCallback.onFailed and RequestCallbackWrapper.onResult. */
public final class ResponseCode {
    public static final short RES_SUCCESS = 200;
    /** The request is not allowed (e.g. revoking someone else's message, not a team member). */
    public static final short RES_EFORBIDDEN = 403;
    /** The target (message, team, user, room) does not exist. */
    public static final short RES_ENONEXIST = 404;
    /** Timed out; here: the request needs a login that is missing. */
    public static final short RES_ETIMEOUT = 408;
    /** Bad argument. */
    public static final short RES_EPARAM = 414;
    /** The team does not exist. */
    public static final short RES_TEAM_ENOTEXIST = 803;
    /** The sender is muted in the team. */
    public static final short RES_TEAM_ENACCESS = 802;
    /** Local exception. */
    public static final short RES_EXCEPTION = 1000;
    /** Not logged in. */
    public static final short RES_EUNLOGIN = 1001;

    private ResponseCode() {
    }
}
