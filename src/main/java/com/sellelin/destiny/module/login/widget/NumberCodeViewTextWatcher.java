/*
 * Keeps a NumberCodeView's state in step with its text input, and reads and writes the owner's
 * fields through static accessors. Each change detects a deletion, stores the new text and an
 * index clamped to 0..5, and restyles the cells. It then tells the owner's listener of completion
 * or change and redraws the owner.
 */
package com.sellelin.destiny.module.login.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class NumberCodeViewTextWatcher implements TextWatcher {
    final NumberCodeView owner;

    NumberCodeViewTextWatcher(NumberCodeView numberCodeView) {
        this.owner = numberCodeView;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        boolean deleted;
        int next;
        // Must run before setCodeText below, since it compares the new text with the stored one.
        if (NumberCodeView.getCodeText(this.owner).length() > charSequence.length()) {
            deleted = true;
        } else {
            deleted = false;
        }
        // Saved before the index moves, so a deleted cell can be cleared.
        NumberCodeView.setPreviousIndex(this.owner, NumberCodeView.getCurrentIndex(this.owner));
        if (!TextUtils.isEmpty(charSequence)) {
            NumberCodeView.setCodeText(this.owner, charSequence.toString());
            NumberCodeView.setCurrentIndex(this.owner, NumberCodeView.getCodeText(this.owner).length());
            // E.g. 7 characters give index 5, and 3 characters give index 3.
            if (NumberCodeView.getCurrentIndex(this.owner) >= 5) {
                NumberCodeView.setCurrentIndex(this.owner, 5);
            } else if (NumberCodeView.getCurrentIndex(this.owner) <= 0) {
                NumberCodeView.setCurrentIndex(this.owner, 0);
            }
        } else {
            NumberCodeView.setCurrentIndex(this.owner, 0);
            NumberCodeView.setCodeText(this.owner, "");
        }
        if (deleted) {
            // E.g. "123" to "12" with old index 3: cell 3 gets the cleared style and the index is
            // now 2.
            NumberCodeView.updateCell(this.owner, NumberCodeView.getPreviousIndex(this.owner), NumberCodeView.getClearedStyle(this.owner));
        }
        // Complete only when the length equals codeLength exactly; any other length reports a
        // change.
        if (NumberCodeView.getCodeText(this.owner).length() == NumberCodeView.getCodeLength(this.owner)) {
            if (NumberCodeView.getListener(this.owner) != null) {
                NumberCodeView.OnCodeInputListener listener = NumberCodeView.getListener(this.owner);
                listener.onInputComplete();
            }
        } else if (NumberCodeView.getListener(this.owner) != null) {
            NumberCodeView.OnCodeInputListener listener = NumberCodeView.getListener(this.owner);
            listener.onInputChanged();
        }
        // Restyle every cell up to the current position as filled.
        int currentIndex = NumberCodeView.getCurrentIndex(this.owner);
        // The index is clamped to 0 or more above, so this always runs: cells 0 through
        // currentIndex inclusive get the filled style, even cell 0 for empty text.
        if (currentIndex >= 0) {
            int i = 0;
            while (true) {
                next = i + 1;
                NumberCodeView.updateCell(this.owner, i, NumberCodeView.getFilledStyle(this.owner));
                if (i == currentIndex) {
                    break;
                }
                i = next;
            }
        }
        this.owner.invalidate();
    }
}
