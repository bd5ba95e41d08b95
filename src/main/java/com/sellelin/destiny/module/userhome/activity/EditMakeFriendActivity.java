/*
 * Lets the user write a make-friend text of limited length and returns it to the caller as an
 * activity result. start passes any existing text in. initView prefills the field and sets the
 * counter and save button. afterInit installs the input filters, a watcher that keeps the counter
 * and save button current, and a save handler. Saving checks the network and a spam filter first,
 * then returns the trimmed text under KEY_OPINIONS.
 */
package com.sellelin.destiny.module.userhome.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.utils.SpamChecker;
import com.sellelin.destiny.utils.input.ByteLengthFilter;
import com.sellelin.destiny.utils.input.NoNewlineFilter;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.userhome.presenter.EditMakeFriendPage;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class EditMakeFriendActivity extends BaseActivity<EditMakeFriendPage> {
    public static final Companion Companion = new Companion(null);
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;
    /**
     * The text passed in by the caller. It is never null, because parseIntent turns a missing
     * extra into "".
     */
    private String opinions = "";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the screen with request code 1. The caller gets the text back in onActivityResult.
         */
        public final void start(Activity activity, String opinions) {
            Intent intent = new Intent(activity, EditMakeFriendActivity.class);
            intent.putExtra("KEY_OPINIONS", opinions);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Lets the anonymous TextWatcher call the private updateSaveButton.
     */
    public static final void access$updateSaveButton(EditMakeFriendActivity editMakeFriendActivity) {
        editMakeFriendActivity.updateSaveButton();
    }

    /**
     * Save is enabled only when the text is non-empty after trimming, so a field of spaces keeps
     * it disabled.
     */
    private final void updateSaveButton() {
        TextView textView = (TextView) findViewById(ViewIds.tv_save);
        Editable text = ((EditText) findViewById(ViewIds.et_content)).getText();
        textView.setEnabled(StringsKt.trim(text).length() > 0);
    }

    @Override
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        clickUtils.setClickListener(imageView, view -> {
            onBackPressed();
            return Unit.INSTANCE;
        });
        final ByteLengthFilter byteLengthFilter = new ByteLengthFilter(100, false, false, false, 8, null);
        String string = getString(R.string.str_input_max_length);
        // The error tip is the length-limit string filled in with the same limit of 100 given to
        // the filter.
        String format = String.format(string, Arrays.copyOf(new Object[]{100}, 1));
        byteLengthFilter.setErrorTips(format);
        ((EditText) findViewById(ViewIds.et_content)).setFilters(new InputFilter[]{byteLengthFilter, new NoNewlineFilter()});
        TextView contentView = (EditText) findViewById(ViewIds.et_content);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows half the byte length. For example, a byte length of 10
                // displays "5/100".
                int byteLength = ByteLengthFilter.utils.getByteLength(((EditText) EditMakeFriendActivity.this.findViewById(ViewIds.et_content)).getText().toString());
                ((TextView) EditMakeFriendActivity.this.findViewById(ViewIds.tv_content_count)).setText((byteLength / 2) + "/100");
                // The save button is refreshed on every edit, including text that the filters have
                // already trimmed.
                EditMakeFriendActivity.access$updateSaveButton(EditMakeFriendActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        TextView saveView = (TextView) findViewById(ViewIds.tv_save);
        clickUtils.setClickListener(saveView, view -> {
            // Without a network, the screen only shows a toast and stays open.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(getString(R.string.str_tips_not_net));
            } else if (!SpamChecker.isSpamText(StringsKt.trim(((EditText) findViewById(ViewIds.et_content)).getText().toString()).toString())) {
                Intent intent = new Intent();
                intent.putExtra("KEY_OPINIONS", StringsKt.trim(((EditText) findViewById(ViewIds.et_content)).getText().toString()).toString());
                // Result code 1 carries the trimmed text under the same KEY_OPINIONS key used by
                // start.
                setResult(1, intent);
                finish();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected EditMakeFriendPage createPresenter() {
        return new EditMakeFriendPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_make_friend;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        parseIntent();
        // Only non-empty text is prefilled, and the cursor is placed at its end.
        if(opinions.length() > 0) {
            ((EditText) findViewById(ViewIds.et_content)).setText(opinions);
            ((EditText) findViewById(ViewIds.et_content)).setSelection(((EditText) findViewById(ViewIds.et_content)).getText().length());
        }
        // Sets the counter once at open, since the watcher added in afterInit fires only on later
        // edits.
        int byteLength = ByteLengthFilter.utils.getByteLength(((EditText) findViewById(ViewIds.et_content)).getText().toString());
        ((TextView) findViewById(ViewIds.tv_content_count)).setText((byteLength / 2) + "/100");
        // Sets the initial enabled state of the save button for the prefilled text.
        updateSaveButton();
    }

    public final void parseIntent() {
        String extra = getIntent().getStringExtra("KEY_OPINIONS");
        // A missing extra becomes "", so the length check in initView never sees null.
        opinions = extra != null ? extra : "";
    }
}
