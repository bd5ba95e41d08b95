// Stand-in for the NetEase NIM UIKit's MoonUtil; written from this app's calls.
// No emoticon image set ships with this app: "[name]" tags have nothing to map to, so text is
// shown as written (Unicode emoji render as they are).
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

/** Turns message text into what a TextView shows (emoticon tags to images when any exist). */
public final class MoonUtil {
    private MoonUtil() {
    }

    /** Sets {@code value} on {@code textView} (a TextView) with emoticons resolved. */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        identifyFaceExpression(context, textView, value, align, 1.0f);
    }

    public static void identifyFaceExpression(Context context, View textView, String value, int align, float scale) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(makeSpannableStringTags(context, value, scale, align, false));
        }
    }

    /** {@code value} as a spannable, emoticon tags resolved; null text gives "". */
    public static SpannableString makeSpannableStringTags(Context context, String value, float scale, int align, boolean bTagClickable) {
        return new SpannableString(value == null ? "" : value);
    }

    /** Resolves emoticon tags within {@code [start, start+count)} of {@code editable} in place. */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
