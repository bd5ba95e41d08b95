/*
 * Caps EditText input by a weighted length in which each UTF-16 char is charged one or two units
 * by TextMeasure, and cuts an insertion that would pass the cap. Android calls filter with the
 * incoming source and the span dstart..dend of dest that it replaces. The filter charges source
 * against what dest keeps, then returns source whole when it fits or the longest prefix that does.
 * With trimming on, whitespace at the edges of the combined text is not charged. The static regex
 * and utils are shared by every instance.
 */
package com.sellelin.destiny.utils.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Limits the input to a maximum number of counted bytes.
 */
public final class ByteLengthFilter implements InputFilter {
    private int mMaxByteLength;
    /**
     * When true, the first branch accepts source however long, so only the trimming work runs; the
     * wide-char branch never reads it.
     */
    private boolean ignoreOverflow;
    /**
     * Selects the branch in filter: false charges per-char UTF-8 weights from TextMeasure, true
     * charges char length plus regex matches.
     */
    private boolean countWideChars;
    /**
     * Read only by the first branch, where it keeps edge whitespace out of the charge.
     */
    private boolean isNeedTrim;
    /**
     * Shown as a short toast whenever the first branch cuts input; null or empty shows nothing.
     */
    private String errorTips;
    /**
     * Static, so every filter and TextMeasure call reads the same pattern.
     */
    private static String regex = "";
    public static final TextMeasure utils = new TextMeasure(null);

    public ByteLengthFilter(int maxByteLength, boolean ignoreOverflow, boolean countWideChars, boolean isNeedTrim) {
        // With countWideChars false, a maxByteLength of 10 becomes 20 units, which is room for 10
        // chars of three UTF-8 bytes at 2 units each.
        this.mMaxByteLength = countWideChars ? maxByteLength : 2 * maxByteLength;
        this.ignoreOverflow = ignoreOverflow;
        this.countWideChars = countWideChars;
        this.isNeedTrim = isNeedTrim;
    }

    public final void setErrorTips(String str) {
        this.errorTips = str;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!this.countWideChars) {
            int destFirstNonWhitespaceIndex = indexOfFirst(dest);
            // exclusive end of the non-whitespace part of dest
            int destLastNonWhitespaceIndex = indexOfLast(dest) + 1;
            // Starts from the untrimmed charge of source; the trim cases below may lower it.
            int sourceCount = utils.getByteLength(source.toString());
            String destSourceStr = dest.toString();
            // Reduces dest and source to the parts that still count once the whole text is
            // trimmed, chosen by where the replaced span sits against dest's non-whitespace run.
            if (this.isNeedTrim) {
                if (!StringsKt.isBlank(destSourceStr)) {
                    // The span covers the whole non-whitespace run, so only trimmed leftovers of
                    // dest count and source is trimmed on both sides.
                    if (dstart <= destFirstNonWhitespaceIndex && dend >= destLastNonWhitespaceIndex) { //| 开头 |
                        CharSequence trimSource = StringsKt.trim(source.toString());
                        sourceCount = utils.getByteLength(trimSource.toString());
                        destSourceStr = StringsKt.trim(StringsKt.removeRange(destSourceStr, RangesKt.until(dstart, dend)).toString()).toString();
                    } else if (dstart <= destFirstNonWhitespaceIndex) { // | 结尾
                        CharSequence trimSource = StringsKt.trimStart(source.toString());
                        sourceCount = utils.getByteLength(trimSource.toString());
                        // A blank source adds no content, so dest is charged whole after trimming.
                        if (StringsKt.isBlank(source)) {
                            destSourceStr = StringsKt.trim(destSourceStr).toString();
                        } else {
                            destSourceStr = dest.subSequence(dend, destLastNonWhitespaceIndex).toString();
                        }
                    } else if (dend >= destLastNonWhitespaceIndex) { // 结尾 |
                        CharSequence trimSource = StringsKt.trimEnd(source.toString());
                        sourceCount = utils.getByteLength(trimSource.toString());
                        if (StringsKt.isBlank(source)) {
                            destSourceStr = StringsKt.trim(destSourceStr).toString();
                        } else {
                            destSourceStr = dest.subSequence(destFirstNonWhitespaceIndex, dstart).toString();
                        }
                    } else { // 中间
                        // In the middle, source is charged in full and dest is charged trimmed.
                        destSourceStr = StringsKt.trim(destSourceStr).toString();
                    }
                } else { // 全是空格字符串
                    // A blank dest trims to empty, so only source is charged.
                    destSourceStr = StringsKt.trim(destSourceStr).toString();
                }
            }
            int destCount = utils.getByteLength(destSourceStr);
            if (ignoreOverflow || sourceCount + destCount <= this.mMaxByteLength) { //长度正常, 正常结束
                return source;
            }
            // Over the cap, a replacement identical to the text it replaces is still accepted, so
            // re-setting the current text is not cut.
            if (dest.length() >= dend && Intrinsics.areEqual(dest.subSequence(dstart, dend).toString(), source)) {
                return source;
            }
            // When this is zero or less the loop is skipped and an empty string is returned, which
            // rejects the insertion.
            int surplusCount = this.mMaxByteLength - destCount;
            StringBuilder stringBuilder = new StringBuilder();
            int sourceFirstNonWhitespaceIndex = indexOfFirst(source);
            int sourceLastNonWhitespaceIndex = indexOfLast(source);
            if (surplusCount > 0) {
                char[] chars = source.toString().toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (surplusCount <= 0) {
                        break;
                    }
                    // In trim mode, whitespace that would sit at an edge of the result is appended
                    // without being charged; which edge is picked by the same span cases as above.
                    if (this.isNeedTrim) {
                        if (dstart <= destFirstNonWhitespaceIndex && dend >= destLastNonWhitespaceIndex) {
                            if (i <= sourceLastNonWhitespaceIndex && i >= sourceFirstNonWhitespaceIndex) {
                                surplusCount -= utils.getCharCount(chars[i]);
                            }
                        } else if (dend >= destLastNonWhitespaceIndex) {
                            if (i <= sourceLastNonWhitespaceIndex) {
                                surplusCount -= utils.getCharCount(chars[i]);
                            }
                        } else if (dstart <= destFirstNonWhitespaceIndex) {
                            if (i >= sourceFirstNonWhitespaceIndex) {
                                surplusCount -= utils.getCharCount(chars[i]);
                            }
                        } else {
                            surplusCount -= utils.getCharCount(chars[i]);
                        }
                    } else {
                        surplusCount -= utils.getCharCount(chars[i]);
                    }
                    // The char that would overrun is dropped and the loop stops: with 5 units left
                    // and three 3-byte chars, the charge runs 5→3 and 3→1 and then goes below
                    // zero, so two chars are kept.
                    if (surplusCount < 0) {
                        break;
                    }
                    stringBuilder.append(chars[i]);
                }
            }
            // The toast fires on every cut, even when nothing is kept.
            if (!TextUtils.isEmpty(this.errorTips)) {
                ToastUtils.showShort(this.errorTips);
            }
            String sb = stringBuilder.toString();
            return sb;
        } else {
            // Each regex match adds one more unit, plus one for each capturing group, on top of
            // the char count; the cap here is maxByteLength undoubled.
            int destLength = dest.toString().length() + (this.countWideChars ? utils.countRegexMatches(dest.toString()) : 0);
            int sourceLength = source.toString().length() + (this.countWideChars ? utils.countRegexMatches(source.toString()) : 0);
            if (sourceLength + destLength <= this.mMaxByteLength) {   // 没有超出最大限制
                return source;
            }
            int surplusCount = this.mMaxByteLength - destLength;
            String result = "";
            int index = 0;
            while (surplusCount > 0 && index < source.length()) {
                char c = source.charAt(index);
                // The countWideChars test is always true in this branch, so each char is charged
                // by the regex alone.
                if (!this.countWideChars || !utils.isChinese(c + "")) {
                    result = Intrinsics.stringPlus(result, c);
                    surplusCount--;
                } else {
                    // A regex-matching char is appended only while at least 4 units remain, but it
                    // always charges 2.
                    if (surplusCount - 4 >= 0) {
                        result = Intrinsics.stringPlus(result, c);
                    }
                    surplusCount -= 2;
                }
                index++;
            }
            return result;
        }
    }

    // Kotlin default-argument constructor; isNeedTrim defaults to false
    public ByteLengthFilter(int maxByteLength, boolean ignoreOverflow, boolean countWideChars, boolean isNeedTrim, int mask, DefaultConstructorMarker marker) {
        this(maxByteLength, ignoreOverflow, countWideChars, (mask & 8) != 0 ? false : isNeedTrim);
    }

    // Index of the first non-whitespace character, or -1
    private static int indexOfFirst(CharSequence text) {
        String str = text.toString();
        for (int i = 0; i < str.length(); i++) {
            if (!CharsKt.isWhitespace(str.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    // Index of the last non-whitespace character, or -1
    private static int indexOfLast(CharSequence text) {
        String str = text.toString();
        for (int i = str.length() - 1; i >= 0; i--) {
            if (!CharsKt.isWhitespace(str.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stateless measuring helpers that all read the shared static regex, so the single utils
     * instance serves every filter.
     */
    public static final class TextMeasure {
        private TextMeasure() {
        }

        public TextMeasure(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isChinese(String string) {
            // Pattern.matches needs the whole string to match, so this is called with a single
            // char.
            return Pattern.matches(getRegex(), string);
        }

        public final int getCharCount(char c) {
            String singleCharString = String.valueOf(c);
            byte[] singleCharByte = singleCharString.getBytes(Charsets.UTF_8);
            int byteCount = singleCharByte.length;
            // A char of three UTF-8 bytes, such as most CJK chars, costs 2, and so does any char
            // the regex matches; one or two bytes cost 1.
            return (isChinese(singleCharString) || byteCount == 3) ? 2 : byteCount < 3 ? 1 : (byteCount % 3 == 0) ? byteCount / 3 * 4 : byteCount / 3 * 4 + 1;
        }

        public final String getRegex() {
            return ByteLengthFilter.regex;
        }

        public final int countRegexMatches(String text) {
            int count = 0;
            // The pattern is compiled again on every call.
            Matcher m = Pattern.compile(getRegex()).matcher(text);
            while (m.find()) {
                int groupCount = m.groupCount();
                // Adds one for the match itself plus one for each capturing group.
                for (int i = 0; i <= groupCount; i++) {
                    count++;
                }
            }
            return count;
        }

        // Remaining length in units of two counted bytes; negative when exceeded
        public final int calcHalfDiff(int maxLength, String text) {
            int count = getByteLength(text);
            // For maxLength 5, a count of 7 gives ceil(5 − 3.5) = 2; a count of 12 gives −ceil(6 −
            // 5) = −1; a count of exactly 10 gives 0.
            if (maxLength * 2 - count > 0) {
                return (int) Math.ceil(maxLength - (count / 2.0));
            }
            return (int) -Math.ceil((count / 2.0) - maxLength);
        }

        /**
         * Sums getCharCount over each UTF-16 char, so a surrogate pair is charged as two chars;
         * null or empty gives 0.
         */
        public final int getByteLength(String string) {
            if (TextUtils.isEmpty(string)) {
                return 0;
            }
            byte[] sourceByte = string.getBytes(Charsets.UTF_8);
            int count = 0;
            char[] chars = string.toCharArray();
            int length = chars.length;
            if (length <= 0) {
                return 0;
            }
            int i = 0;
            do {
                i++;
                count += getCharCount(chars[i - 1]);
            } while (i < length);
            return count;
        }
    }
}
