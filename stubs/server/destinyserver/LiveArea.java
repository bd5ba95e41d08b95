// Stand-in for the app's REST server (written from the app's calls): the live and video-dating
// area (ChatApi live/*, rtc-room/*). So far it answers live/retry-enter, which MainActivity asks on
// start to rejoin a call or room that dropped; the calls and rooms come with their part.
package destinyserver;

final class LiveArea {
    private LiveArea() {}

    static void register(DestinyServer server) {
        server.on("live/retry-enter", LiveArea::retryEnter);
    }

    /** (no body) -> RetryEnterBean, or null data when the caller is in no call or room. */
    static Object retryEnter(Call c) throws ApiError {
        c.user();
        return null;
    }
}
