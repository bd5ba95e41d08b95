/*
 * Bottom popup with a single text field whose trimmed value is handed to a submit callback. Typing
 * updates a counter computed from the text and enables the OK button only for non-blank input. OK
 * rejects flagged content with a toast; otherwise it invokes the callback and dismisses after 300
 * ms. Dismissal is gated by readyToDismiss, which showWithAnimation sets only 500 ms after showing
 * and dismiss clears again. On dismiss the field is emptied and loses focusability, and
 * showAtLocation restores focusability and focus.
 */
package com.sellelin.destiny.module.groupChat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.SpamChecker;
import com.sellelin.destiny.utils.input.ByteLengthFilter;
import com.sellelin.destiny.utils.input.NoNewlineFilter;
import com.noober.background.view.BLEditText;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.resources.ViewIds;
import com.blankj.utilcode.util.StringUtils;

public final class QuickCreatePop extends CallbackPopupWindow {
    /**
     * Receives the trimmed input when OK passes the spam check; when it is null, OK still
     * schedules the dismiss.
     */
    private Function1<? super String, Unit> submitListener;
    /**
     * dismiss is a no-op while this is false, so a dismiss request arriving within 500 ms of
     * showWithAnimation is dropped rather than deferred.
     */
    private boolean readyToDismiss;
    private final Activity activity;

    public QuickCreatePop(Activity act) {
        super(act, false, 2, null);
        // Kept for the KeyboardUtils.hideSoftInputByToggle call in clearInput.
        activity = act;
        setBackgroundAlpha(1.0F);
        setupInput();
        // The OK view dims to 80% opacity while pressed.
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha((TextView) getMRootView().findViewById(ViewIds.iv_ok), 0.8F);
    }

    private final void updateSubmitButton() {
        TextView view = (TextView) getMRootView().findViewById(ViewIds.iv_ok);
        Editable text = ((BLEditText) getMRootView().findViewById(ViewIds.edit_add_person)).getText();
        // notBlank stays null when there is no Editable, and areEqual with TRUE then gives false;
        // text of two spaces trims to length 0 and also disables the button.
        Boolean notBlank = null;
        if (text != null) {
            CharSequence trimmed = StringsKt.trim(text);
            if (trimmed != null) {
                notBlank = trimmed.length() > 0;
            }
        }
        view.setEnabled(Intrinsics.areEqual(notBlank, Boolean.TRUE));
    }

    private final void clearInput() {
        // Focusability is turned off here and turned back on in showAtLocation, so each show
        // starts with an empty field that is made focusable again.
        View rootView = getMRootView();
        int edit_add_person = ViewIds.edit_add_person;
        ((BLEditText) rootView.findViewById(edit_add_person)).setText("");
        ((BLEditText) getMRootView().findViewById(edit_add_person)).setFocusable(false);
        ((BLEditText) getMRootView().findViewById(edit_add_person)).setFocusableInTouchMode(false);
        KeyboardUtils.hideSoftInputByToggle(activity);
    }

    private static final void allowDismissAfterDelay(QuickCreatePop pop) {
        pop.setReadyToDismiss(true);
    }

    private static final void hideKeyboard() {
        KeyboardUtils.showSoftInput();
    }

    @Override
    protected void initViews() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height follows content.
        setWidth(-1);
        setHeight(-2);
    }

    @Override
    protected void applySize() {
        super.applySize();
    }

    public final Function1<String, Unit> getSubmitListener() {
        return (Function1<String, Unit>) submitListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupInput() {
        ByteLengthFilter lengthFilter = new ByteLengthFilter(30, false, false, false, 8, null);
        // The tip is formatted with 30, the same limit given to the filter, the counter's starting
        // text and calcHalfDiff; change all of them together.
        String tip = String.format(StringUtils.getString(com.sellelin.destiny.R.string.str_input_max_length),
                Arrays.copyOf(new Object[]{Integer.valueOf(30)}, 1));
        lengthFilter.setErrorTips(tip);
        ((TextView) getMRootView().findViewById(ViewIds.tv_edit_counts)).setText("30");
        View rootView = getMRootView();
        // setFilters replaces any filters from the layout, and the length filter runs before the
        // newline filter.
        int edit_add_person = ViewIds.edit_add_person;
        ((BLEditText) rootView.findViewById(edit_add_person))
                .setFilters(new InputFilter[]{lengthFilter, new NoNewlineFilter()});
        TextView editView = (BLEditText) getMRootView().findViewById(edit_add_person);
        editView.addTextChangedListener(new TextWatcher() {
            // Runs after every edit, including the setText("") in clearInput, so the counter and
            // button state reset along with the field.
            @Override
            public void afterTextChanged(Editable editable) {
                ((TextView) getMRootView().findViewById(ViewIds.tv_edit_counts))
                        .setText(String.valueOf(ByteLengthFilter.utils.calcHalfDiff(30, String.valueOf(editable))));
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView okView = (TextView) getMRootView().findViewById(ViewIds.iv_ok);
        clickUtils.setOnClick(okView, it -> {
            AppCompatEditText editText = (BLEditText) getMRootView().findViewById(ViewIds.edit_add_person);
            String raw = null;
            if (editText != null) {
                Editable text = editText.getText();
                if (text != null) {
                    raw = text.toString();
                }
            }
            // raw stays null if the field or its text is missing, which leaves content as the
            // empty string.
            String content = "";
            if (raw != null) {
                String trimmed = StringsKt.trim(raw).toString();
                if (trimmed != null) {
                    content = trimmed;
                }
            }
            // Flagged content keeps the popup open and skips the callback, so the text can be
            // edited and sent again.
            if (SpamChecker.isIllegal(content)) {
                ToastUtils.showShort(MainApplication.Companion.getApplication()
                        .getString(com.sellelin.destiny.R.string.str_it_may_contain_illegal_contents_please_try_again));
                return Unit.INSTANCE;
            }
            Function1<String, Unit> listener = getSubmitListener();
            if (listener != null) {
                listener.invoke(content);
            }
            QuickCreatePop pop = this;
            // The delayed dismiss goes through the overridden dismiss, so it is dropped if
            // readyToDismiss is still false when it runs.
            MainThread.postDelayed(() -> pop.dismiss(), 300L);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void dismiss() {
        // Ignored until the show delay has passed.
        if (!readyToDismiss) {
            return;
        }
        // Cleared before clearInput so a repeated dismiss returns early; the next
        // showWithAnimation sets it again after its delay.
        readyToDismiss = false;
        clearInput();
        super.dismiss();
    }

    public final void setSubmitListener(Function1<? super String, Unit> submitListener) {
        this.submitListener = submitListener;
    }

    public final void setReadyToDismiss(boolean readyToDismiss) {
        this.readyToDismiss = readyToDismiss;
    }

    public final void showWithAnimation() {
        // The animation style is set before showAtBottom so it applies to this show.
        setAnimationStyle(com.sellelin.destiny.R.style.pop_bottom_in_out);
        QuickCreatePop pop = this;
        // The flag flips 500 ms later whether or not the popup is still showing.
        MainThread.postDelayed(() -> allowDismissAfterDelay(pop), 500L);
        showAtBottom();
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        setFocusable(true);
        // Focusable lets the field take keyboard input inside the popup window; 16 is
        // SOFT_INPUT_ADJUST_RESIZE, so the window resizes above the keyboard.
        setSoftInputMode(16);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Undoes clearInput's focus changes once the window is shown, then gives the field focus.
        View rootView = getMRootView();
        int edit_add_person = ViewIds.edit_add_person;
        ((BLEditText) rootView.findViewById(edit_add_person)).setFocusable(true);
        ((BLEditText) getMRootView().findViewById(edit_add_person)).setFocusableInTouchMode(true);
        ((BLEditText) getMRootView().findViewById(edit_add_person)).requestFocus();
        getMRootView().postDelayed(() -> hideKeyboard(), 200L);
    }

    @Override
    protected int getLayoutID() {
        return com.sellelin.destiny.R.layout.pop_quick_create;
    }

    @Override
    protected void initData() {}
}
