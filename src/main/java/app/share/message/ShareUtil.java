/*
 * Text helpers for sharing. truncateWeiboText shortens and formats the Weibo post text, and
 * getShareUrl builds the group invite landing URL from the configured web address and the current
 * user's ID.
 */
package app.share.message;

import app.config.WebUrls;
import app.helper.UserRepository;

import java.util.Arrays;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata
public final class ShareUtil {
    public static final Companion Companion = new Companion(null);

    @Metadata
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final String truncateWeiboText(String weiboText, String targetURL) {
            Intrinsics.checkNotNullParameter(weiboText, "weiboText");
            Intrinsics.checkNotNullParameter(targetURL, "targetURL");
            // Text longer than 30 characters keeps its first 30 plus "...", so a 35-character text
            // becomes 33 characters.
            if (weiboText.length() > 30) {
                String substring = weiboText.substring(0, 30);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                weiboText = Intrinsics.stringPlus(substring, "...");
            }
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            // The result is the text, a space, the URL, a space and an empty string, so it always
            // ends with a trailing space.
            String format = String.format("%s %s %s", Arrays.copyOf(new Object[]{weiboText, targetURL, ""}, 3));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            return format;
        }

        public final String getShareUrl(int shareType, String groupID) {
            Intrinsics.checkNotNullParameter(groupID, "groupID");
            // The query's shareType is always 5, and the caller's shareType goes into inviteType;
            // groupID is appended without encoding.
            return WebUrls.instance.getRestaurantUrl() + "?shareType=5&groupID=" + groupID + "&inviteType=" + shareType + "&userID=" + UserRepository.instance.getUserId();
        }
    }
}
