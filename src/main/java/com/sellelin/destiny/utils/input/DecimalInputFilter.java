/*
 * Accepts an edit only when dest with source inserted at dstart fully matches a pattern built from
 * the integer and decimal digit limits, and returns an empty string to drop it otherwise. The
 * pattern is compiled once in the constructor, so both limits are fixed after that.
 */
package com.sellelin.destiny.utils.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 最多八位整数两位小数
 */
public final class DecimalInputFilter implements InputFilter {
    private int integerLimit;
    private int decimalLimit;
    private Pattern pattern;

    public DecimalInputFilter(int integerLimit, int decimalLimit) {
        this.integerLimit = integerLimit;
        this.decimalLimit = decimalLimit;
        // String.format fills the two limits into the pattern text before it is compiled.
        Pattern compile = Pattern.compile(String.format("", new Object[]{Integer.valueOf(integerLimit), Integer.valueOf(this.decimalLimit)}));
        this.pattern = compile;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions arrive as an empty source and always pass.
        if (source.length() == 0) {
            return source;
        }
        if ((dest == null || dest.length() == 0) && Intrinsics.areEqual("", source)) {
            return "0.";
        }
        // matches() needs the whole candidate text to fit the pattern, not just a prefix.
        if (!this.pattern.matcher(new StringBuilder(dest).insert(dstart, source).toString()).matches()) {
            return "";
        }
        return source;
    }

    // Kotlin default-argument constructor; limits default to 8 and 2
    public DecimalInputFilter(int integerLimit, int decimalLimit, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 8 : integerLimit, (mask & 2) != 0 ? 2 : decimalLimit);
    }
}
