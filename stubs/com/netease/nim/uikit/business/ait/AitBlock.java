// Stand-in for the NetEase NIM UIKit's AitBlock; written from this app's calls.
package com.netease.nim.uikit.business.ait;

import java.util.ArrayList;
import java.util.List;

/** One @-mentioned member: the name shown and where "@name" stands in the input text. */
public class AitBlock {
    /** Where one "@text" occurrence stands: [start, end], end inclusive. */
    public static class AitSegment {
        public int start;
        public int end;

        AitSegment(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /** The mentioned name, without the leading '@'. */
    public String text;
    public int aitType;
    public final List<AitSegment> segments = new ArrayList<>();

    public AitBlock(String text, int aitType) {
        this.text = text;
        this.aitType = aitType;
    }

    AitSegment addSegment(int start) {
        AitSegment s = new AitSegment(start, start + text.length());
        segments.add(s);
        return s;
    }

    boolean valid() {
        return !segments.isEmpty();
    }
}
