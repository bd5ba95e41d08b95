/*
 * Strips every "\n" from inserted text before it reaches the EditText and leaves all other input
 * as it is.
 */
package com.sellelin.destiny.utils.input;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

/**
 * Filter to remove new lines from input EditText
 */
public final class NoNewlineFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (StringsKt.contains(source.toString(), "\n", false)) {
            return StringsKt.replace(source.toString(), "\n", "", false);
        }
        // Returning null tells Android to keep source unchanged.
        return null;
    }
}
