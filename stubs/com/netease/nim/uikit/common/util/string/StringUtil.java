// Stand-in for the NetEase NIM UIKit's StringUtil; written from this app's calls.
package com.netease.nim.uikit.common.util.string;

/** String measures. */
public final class StringUtil {
    private StringUtil() {
    }

    /** Display length: ASCII characters count 1, every other character (e.g. CJK) counts 2. */
    public static int counterChars(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            count += cp < 0x80 ? 1 : 2;
            i += Character.charCount(cp);
        }
        return count;
    }
}
