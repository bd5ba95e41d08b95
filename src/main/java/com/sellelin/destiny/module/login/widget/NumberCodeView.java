/*
 * Draws six digit cells and captures the digits through one transparent, number-only edit text
 * that covers them, so a tap on any cell focuses that input. The text watcher attached in the
 * constructor gets this view. The package-level static accessors give the watcher access to
 * codeText, the two indices, the border colours and the listener, and updateCell repaints one cell
 * from codeText.
 */
package com.sellelin.destiny.module.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.sellelin.destiny.R;

/**
 * Row of cells for a numeric verification code. The digits are typed into one hidden edit text
 * laid over the cells; NumberCodeViewTextWatcher copies them into the cells and reports to the
 * listener when the code is complete.
 */
public final class NumberCodeView extends FrameLayout {

    /** Callbacks of the code input: every change, and a change that completes the code. */
    public interface OnCodeInputListener {
        void onInputComplete();

        void onInputChanged();
    }

    /**
     * Used for the cell count, the cell array and the LengthFilter, so all three agree.
     */
    private final int codeLength = 6;
    /** Cell border colours: the cells up to the cursor, and the emptied ones. */
    private final int filledStyle;
    private final int clearedStyle;
    private final TextView[] cells = new TextView[codeLength];
    private final EditText input;
    /**
     * Starts empty, so updateCell shows every cell blank until typed digits are stored here.
     */
    private String codeText = "";
    private int currentIndex;
    private int previousIndex;
    private OnCodeInputListener listener;

    public NumberCodeView(Context context) {
        this(context, null);
    }

    public NumberCodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        filledStyle = ContextCompat.getColor(context, R.color.c_app_color);
        clearedStyle = ContextCompat.getColor(context, R.color.c_FF9D9EA7);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Six 44dp cells and five 6dp gaps make the row 294dp wide; the first cell gets no start
        // margin, so gaps sit only between cells.
        int size = SizeUtils.dp2px(44F);
        int gap = SizeUtils.dp2px(6F);
        for (int i = 0; i < codeLength; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(20F);
            cell.setTextColor(Color.parseColor("#3C3647"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginStart(i == 0 ? 0 : gap);
            row.addView(cell, params);
            cells[i] = cell;
        }
        // The row is added before the input, so the input, which matches the parent's size, is
        // drawn over the cells and receives their taps.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at codeLength digits, so a seventh key press is dropped and longer input
        // is cut to six before the watcher sees it.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        input.setBackground(null);
        // The typed text stays invisible, with no cursor and no long-press menu; only the cells
        // show the digits.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setLongClickable(false);
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new NumberCodeViewTextWatcher(this));

        // All cells start with the cleared border, then cell 0 gets the filled one to mark where
        // the first digit goes.
        for (int i = 0; i < codeLength; i++) {
            updateCell(this, i, clearedStyle);
        }
        updateCell(this, 0, filledStyle);
    }

    public final void setOnNumberInputListener(OnCodeInputListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far. */
    public final String getInputCode() {
        return codeText;
    }

    public final EditText getInputView() {
        return input;
    }

    /** Focuses the hidden input and brings up the number keyboard. */
    public final void requestInputFocus() {
        input.requestFocus();
        // Focus is requested first because the keyboard is shown for the focused input.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows the digit at index (or nothing past the code) with the given border colour. */
    static void updateCell(NumberCodeView view, int index, int style) {
        // Indexes outside 0..5 are ignored, so a caller may pass -1 or codeLength without
        // checking.
        if (index < 0 || index >= view.codeLength) {
            return;
        }
        TextView cell = view.cells[index];
        // With codeText "123", index 1 shows "2" and index 4 shows an empty cell.
        cell.setText(index < view.codeText.length() ? String.valueOf(view.codeText.charAt(index)) : "");
        // Each call makes a new drawable, since calling setStroke on a drawable shared between
        // cells would recolour all of them.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(SizeUtils.dp2px(8F));
        background.setColor(Color.WHITE);
        background.setStroke(SizeUtils.dp2px(1F), style);
        cell.setBackground(background);
        cell.setVisibility(View.VISIBLE);
    }

    static String getCodeText(NumberCodeView view) {
        return view.codeText;
    }

    static void setCodeText(NumberCodeView view, String codeText) {
        view.codeText = codeText;
    }

    static int getCurrentIndex(NumberCodeView view) {
        return view.currentIndex;
    }

    static void setCurrentIndex(NumberCodeView view, int index) {
        view.currentIndex = index;
    }

    static int getPreviousIndex(NumberCodeView view) {
        return view.previousIndex;
    }

    static void setPreviousIndex(NumberCodeView view, int index) {
        view.previousIndex = index;
    }

    static int getCodeLength(NumberCodeView view) {
        return view.codeLength;
    }

    static int getFilledStyle(NumberCodeView view) {
        return view.filledStyle;
    }

    static int getClearedStyle(NumberCodeView view) {
        return view.clearedStyle;
    }

    static OnCodeInputListener getListener(NumberCodeView view) {
        return view.listener;
    }
}
