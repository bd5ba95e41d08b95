// Stand-in for the NetEase NIM UIKit's AitManager; written from this app's calls.
package com.netease.nim.uikit.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

/**
 * Tracks @-mentions in a message input. Attach it as a TextWatcher of the input and give it the
 * input as AitTextChangeListener; then insertAitMemberInner adds "@name " and backspacing at the
 * end of a mention removes the whole mention.
 */
public class AitManager implements TextWatcher {
    protected final Context context;
    protected final String tid;
    protected final boolean robot;
    protected final AitContactsModel aitContactsModel = new AitContactsModel();
    /** Cursor position after the last edit. */
    protected int curPos;
    /** True while this manager edits the text itself, so its own watcher ignores the change. */
    protected boolean ignoreTextChange;
    private AitTextChangeListener listener;

    private int editStart;
    private int editCount;
    private int editBefore;
    private boolean deleting;

    public AitManager(Context context, String tid, boolean robot) {
        this.context = context;
        this.tid = tid;
        this.robot = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /** Accounts mentioned in the current text. */
    public List<String> getAitTeamMember() {
        return aitContactsModel.getAitTeamMember();
    }

    public void reset() {
        aitContactsModel.reset();
        ignoreTextChange = false;
        curPos = 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Inserts the mention of {@code account} shown as {@code name} at {@code start}: "@name " when
     * {@code needInsertAitInText}, else "name " after an '@' the user already typed.
     */
    protected void insertAitMemberInner(String account, String name, int type, int start, boolean needInsertAitInText) {
        String content = (needInsertAitInText ? "@" : "") + name + " ";
        if (listener != null) {
            ignoreTextChange = true;
            listener.onTextAdd(content, start, content.length());
            ignoreTextChange = false;
        }
        aitContactsModel.onInsertText(start, content);
        int atIndex = needInsertAitInText ? start : start - 1;
        aitContactsModel.addAitMember(account, name, type, atIndex);
        curPos = start + content.length();
    }

    /**
     * When the one character deleted before {@code end} was the last of a mention, removes the
     * rest of that mention from the text and the model; returns whether it did.
     */
    protected boolean deleteSegment(int end, int count) {
        if (count != 1) {
            return false;
        }
        AitBlock.AitSegment segment = aitContactsModel.findAitSegmentByEndPos(end);
        if (segment == null) {
            return false;
        }
        int rest = end - 1 - segment.start;
        if (listener != null && rest > 0) {
            ignoreTextChange = true;
            listener.onTextDelete(segment.start, rest);
            ignoreTextChange = false;
        }
        aitContactsModel.onDeleteText(end, end - segment.start);
        curPos = segment.start;
        return true;
    }

    /** An edit of {@code count} characters at {@code start}; {@code isDeleteAction} for deletions. */
    protected void afterTextChanged(Editable editable, int start, int count, boolean isDeleteAction) {
        curPos = isDeleteAction ? start : start + count;
        if (ignoreTextChange) {
            return;
        }
        if (isDeleteAction) {
            int end = start + count;
            if (deleteSegment(end, count)) {
                return;
            }
            aitContactsModel.onDeleteText(end, count);
        } else if (count > 0 && editable.length() >= start + count) {
            aitContactsModel.onInsertText(start, editable.subSequence(start, start + count).toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deleting = count > after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editStart = start;
        editBefore = before;
        editCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (deleting) {
            afterTextChanged(s, editStart, editBefore - editCount, true);
        } else {
            afterTextChanged(s, editStart, editCount - editBefore, false);
        }
    }
}
