// Stand-in for the NetEase NIM UIKit's AitContactsModel; written from this app's calls.
package com.netease.nim.uikit.business.ait;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The @-mentions in the input text, by account, kept in step with text edits. */
public class AitContactsModel {
    private final Map<String, AitBlock> blocks = new LinkedHashMap<>();

    public void reset() {
        blocks.clear();
    }

    /** Records "@name" at {@code start} for {@code account}. */
    public void addAitMember(String account, String name, int type, int start) {
        AitBlock block = blocks.get(account);
        if (block == null) {
            block = new AitBlock(name, type);
            blocks.put(account, block);
        }
        block.addSegment(start);
    }

    public AitBlock getAitBlock(String account) {
        return blocks.get(account);
    }

    /** Accounts that are still mentioned in the text. */
    public List<String> getAitTeamMember() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, AitBlock> e : blocks.entrySet()) {
            if (e.getValue().valid()) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    /** The segment whose last character is at {@code end - 1}, or null. */
    public AitBlock.AitSegment findAitSegmentByEndPos(int end) {
        for (AitBlock b : blocks.values()) {
            for (AitBlock.AitSegment s : b.segments) {
                if (s.end == end - 1) {
                    return s;
                }
            }
        }
        return null;
    }

    /** {@code text} was inserted at {@code start}: later mentions move, a mention typed into is dropped. */
    public void onInsertText(int start, String text) {
        int len = text.length();
        for (Iterator<AitBlock> bi = blocks.values().iterator(); bi.hasNext(); ) {
            AitBlock b = bi.next();
            for (Iterator<AitBlock.AitSegment> si = b.segments.iterator(); si.hasNext(); ) {
                AitBlock.AitSegment s = si.next();
                if (start <= s.start) {
                    s.start += len;
                    s.end += len;
                } else if (start <= s.end) {
                    si.remove();
                }
            }
            if (!b.valid()) {
                bi.remove();
            }
        }
    }

    /** {@code length} characters ending at {@code end} (exclusive) were deleted. */
    public void onDeleteText(int end, int length) {
        int from = end - length;
        for (Iterator<AitBlock> bi = blocks.values().iterator(); bi.hasNext(); ) {
            AitBlock b = bi.next();
            for (Iterator<AitBlock.AitSegment> si = b.segments.iterator(); si.hasNext(); ) {
                AitBlock.AitSegment s = si.next();
                if (s.start >= end) {
                    s.start -= length;
                    s.end -= length;
                } else if (s.end >= from) {
                    si.remove();
                }
            }
            if (!b.valid()) {
                bi.remove();
            }
        }
    }
}
