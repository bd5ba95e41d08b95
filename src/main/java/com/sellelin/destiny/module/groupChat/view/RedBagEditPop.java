/*
 * Centered popup form for a red packet with a greeting, a gold amount and a count, passed as
 * strings to a send callback. The send handler checks, in order, for a flagged greeting, an empty
 * amount, an empty count, an amount below 50 and a count below 1, showing a toast and stopping at
 * the first failure. An empty greeting falls back to a default string. On success the send button
 * is disabled until showAtCenter or resetSendButton enables it, and dismiss empties all three
 * fields.
 */
package com.sellelin.destiny.module.groupChat.view;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.SpamChecker;
import com.sellelin.destiny.utils.input.ByteLengthFilter;
import com.sellelin.destiny.utils.input.NoNewlineFilter;
import com.noober.background.view.BLEditText;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import app.resources.ViewIds;

public final class RedBagEditPop extends CallbackPopupWindow {
    /**
     * Called with the gold text, the count text and the greeting, in that order; when it is null,
     * a passing send only disables the button.
     */
    private Function3<? super String, ? super String, ? super String, Unit> sendListener;

    public RedBagEditPop(Activity act) {
        super(act, false, 2, null);
        setBackgroundAlpha(1.0F);
        bindListeners();
    }

    @Override
    protected void applySize() {
        super.applySize();
        setAnimationStyle(com.sellelin.destiny.R.style.anim_scale_in_out_300);
        // -2 is WRAP_CONTENT, so the width follows the form's content.
        setWidth(-2);
    }

    /**
     * Re-enabling here restores a button left disabled by an earlier send, since dismiss does not
     * enable it.
     */
    @Override
    public void showAtCenter() {
        super.showAtCenter();
        ((TextView) getMRootView().findViewById(ViewIds.tv_send_red_bag)).setEnabled(true);
    }

    public final Function3<String, String, String, Unit> getSendListener() {
        return (Function3<String, String, String, Unit>) sendListener;
    }

    public final void bindListeners() {
        // ByteLengthFilters of 15 for the greeting and 3 for the gold amount; the count field gets
        // no filter here.
        ByteLengthFilter mContentLimit = new ByteLengthFilter(15, false, false, false, 8, null);
        ByteLengthFilter mGoldLimit = new ByteLengthFilter(3, false, false, false, 8, null);
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView exitView = (ImageView) getMRootView().findViewById(ViewIds.iv_exit);
        clickUtils.setOnClick(exitView, it -> {
            dismiss();
            return Unit.INSTANCE;
        });
        ((BLEditText) getMRootView().findViewById(ViewIds.edit_red_bag_content))
                .setFilters(new InputFilter[]{mContentLimit, new NoNewlineFilter()});
        ((BLEditText) getMRootView().findViewById(ViewIds.edit_rose_counts))
                .setFilters(new InputFilter[]{mGoldLimit, new NoNewlineFilter()});
        TextView sendView = (TextView) getMRootView().findViewById(ViewIds.tv_send_red_bag);
        clickUtils.setOnClick(sendView, it -> {
            // The gold and count texts are not trimmed, unlike the greeting.
            String goldText = String.valueOf(((BLEditText) getMRootView().findViewById(ViewIds.edit_rose_counts))
                    .getText());
            String countText = String.valueOf(((BLEditText) getMRootView().findViewById(ViewIds.edit_red_bag_counts))
                    .getText());
            String content = StringsKt.trim(String.valueOf(((BLEditText) getMRootView()
                    .findViewById(ViewIds.edit_red_bag_content)).getText())).toString();
            // The spam check runs on the trimmed greeting before the empty fallback, so the
            // default greeting is never checked.
            if (SpamChecker.isIllegal(content)) {
                ToastUtils.showShort(MainApplication.Companion.getApplication()
                        .getString(com.sellelin.destiny.R.string.str_it_may_contain_illegal_contents_please_try_again));
                return Unit.INSTANCE;
            }
            if (content.length() == 0) {
                content = MainApplication.Companion.getApplication().getString(com.sellelin.destiny.R.string.str_may_fortune_be_with_you);
            }
            if (goldText.length() == 0) {
                ToastUtils.showShort(MainApplication.Companion.getApplication().getString(com.sellelin.destiny.R.string.str_enter_redpack_amount));
                return Unit.INSTANCE;
            }
            if (countText.length() == 0) {
                ToastUtils.showShort(MainApplication.Companion.getApplication().getString(com.sellelin.destiny.R.string.str_enter_redpack_quantity));
                return Unit.INSTANCE;
            }
            // With "50" the check passes, and with "49" the send stops here with the minimum-50
            // toast.
            if (Integer.parseInt(goldText) < 50) {
                ToastUtils.showShort(MainApplication.Companion.getApplication()
                        .getString(com.sellelin.destiny.R.string.str_gold_coin_value_must_be_above_50));
                return Unit.INSTANCE;
            }
            // A count of "0" stops here, and "1" or more continues.
            if (Integer.parseInt(countText) < 1) {
                ToastUtils.showShort(MainApplication.Companion.getApplication()
                        .getString(com.sellelin.destiny.R.string.str_there_must_be_at_least_1_redpack));
                return Unit.INSTANCE;
            }
            if (goldText.length() > 0 && countText.length() > 0) {
                ((TextView) getMRootView().findViewById(ViewIds.tv_send_red_bag)).setEnabled(false);
                // With the button disabled, a second tap cannot send until resetSendButton or
                // showAtCenter enables it again.
                Function3<String, String, String, Unit> listener = getSendListener();
                if (listener != null) {
                    // Passes the trimmed greeting, or the default when it is empty, with the
                    // amount and count exactly as typed.
                    listener.invoke(goldText.toString(), countText.toString(), content);
                }
            }
            return Unit.INSTANCE;
        });
    }

    public final void resetSendButton() {
        ((TextView) getMRootView().findViewById(ViewIds.tv_send_red_bag)).setEnabled(true);
    }

    public final void setSendListener(Function3<? super String, ? super String, ? super String, Unit> sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public void dismiss() {
        // Each field is emptied on dismiss so the next show starts blank; the null checks cover a
        // view missing from the layout.
        super.dismiss();
        EditText goldEdit = (BLEditText) getMRootView().findViewById(ViewIds.edit_rose_counts);
        if (goldEdit != null) {
            goldEdit.setText("");
        }
        EditText countEdit = (BLEditText) getMRootView().findViewById(ViewIds.edit_red_bag_counts);
        if (countEdit != null) {
            countEdit.setText("");
        }
        EditText contentEdit = (BLEditText) getMRootView().findViewById(ViewIds.edit_red_bag_content);
        if (contentEdit != null) {
            contentEdit.setText("");
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        setFocusable(true);
        // Focusable and SOFT_INPUT_ADJUST_RESIZE (16) let the fields take keyboard input and
        // resize the window above the keyboard.
        setSoftInputMode(16);
    }

    @Override
    protected void initViews() {}

    @Override
    protected int getLayoutID() {
        return com.sellelin.destiny.R.layout.popwindow_red_bag_edit;
    }

    @Override
    protected void initData() {}
}
