/*
 * Edits one text field of a group, either the name (type 1) or, for any other type, the notice,
 * with a live remaining-length counter. The type, initial text and group ID come lazily from the
 * launch extras. Each text change recomputes the remaining count against 8 or 200 and enables
 * confirm through canSubmit. Submitting closes at once if nothing changed, stops on spam with a
 * toast, and otherwise sends the value to the presenter and closes in its callback. Going back
 * with changes asks for confirmation first.
 */
package com.sellelin.destiny.module.groupChat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.SpamChecker;
import com.sellelin.destiny.utils.input.ByteLengthFilter;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.groupchat.presenter.GroupChatView;
import app.groupchat.presenter.GroupEditPresenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GroupEditDetailActivity extends BaseActivity<GroupEditPresenter> implements GroupChatView {
    /**
     * Static entry point, so the edit screen starts this editor with launcher.launch(type, text,
     * groupId).
     */
    public static final GroupEditDetailLauncher launcher = new GroupEditDetailLauncher(null);

    private final Lazy typeLazy;
    private final Lazy textLazy;
    private final Lazy groupIdLazy;

    public GroupEditDetailActivity() {
        // A missing type defaults to 1, so the screen falls back to name mode.
        typeLazy = LazyKt.lazy(() -> getIntent().getIntExtra("key_type", 1));
        textLazy = LazyKt.lazy(() -> {
            String strStringExtra = getIntent().getStringExtra("key_text");
            // A null extra becomes "", so the equality checks in submit and onBackPressed always
            // compare against a string.
            if (strStringExtra == null) {
                strStringExtra = "";
            }
            return strStringExtra;
        });
        groupIdLazy = LazyKt.lazy(() -> getIntent().getStringExtra("groupID"));
    }

    private final String getGroupId2() {
        return (String) groupIdLazy.getValue();
    }

    private final String getInitialText() {
        return (String) textLazy.getValue();
    }

    private final int getType() {
        return ((Number) typeLazy.getValue()).intValue();
    }

    private final int getMaxLength() {
        // The limit is 8 in name mode and 200 otherwise, in whatever units calcHalfDiff counts.
        return getType() == 1 ? 8 : 200;
    }

    // Type 2 may always be submitted; otherwise the text must be non-empty and within the limit
    private final boolean canSubmit(int remaining) {
        // A negative remaining means over the limit. In name mode, remaining -2 or empty trimmed
        // text disables confirm. Type 2 ignores both checks, so a notice can be cleared or
        // submitted empty.
        return getType() == 2 || (remaining >= 0 && getInputText().length() > 0);
    }

    private final String getInputText() {
        // The text is trimmed, so "  ab " is compared and submitted as "ab". The initial text is
        // not trimmed.
        return StringsKt.trim(((EditText) findViewById(ViewIds.et_input)).getText()).toString();
    }

    private final void updateCounter(int remaining) {
        ((TextView) findViewById(ViewIds.tv_num)).setText(String.valueOf(remaining));
        // The counter changes colour once the count goes negative.
        int parseColor = Color.parseColor(remaining < 0 ? "#F92D2D" : "#9896a0");
        ((TextView) findViewById(ViewIds.tv_num)).setTextColor(parseColor);
    }

    private final void submit() {
        String input = getInputText();
        // Unchanged input closes without a presenter call. Only surrounding spaces added counts as
        // unchanged, because of the trim.
        if (Intrinsics.areEqual(input, getInitialText())) {
            finish();
            return;
        }
        // Spam text keeps the screen open with a toast and nothing is sent.
        if (SpamChecker.isSpamText(input)) {
            ToastUtils.showShort(MainApplication.Companion.getInstance()
                    .getString(R.string.str_it_may_contain_illegal_contents_please_try_again));
            return;
        }
        if (getType() == 1) {
            GroupEditPresenter presenter = getPresenter();
            if (presenter != null) {
                // The name goes in the first slot and the nulls leave the others untouched. The
                // screen closes only when the presenter runs the callback.
                presenter.editGroupInfo(
                    input,
                    null,
                    null,
                    () -> {
                        finish();
                        return Unit.INSTANCE;
                    }
                );
            }
        } else {
            GroupEditPresenter presenter = getPresenter();
            if (presenter != null) {
                // The notice goes in the third slot; any type other than 1 lands here.
                presenter.editGroupInfo(
                    null,
                    null,
                    input,
                    () -> {
                        finish();
                        return Unit.INSTANCE;
                    }
                );
            }
        }
    }

    @Override
    public String getPageKey() {
        return getGroupId2();
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .keyboardEnable(true, 20)
            .init();
    }

    @Override
    protected void afterInit() {
        ClickUtils.INSTANCE.setClickListener((ImageView) findViewById(ViewIds.iv_back), it -> {
            // The back arrow goes through onBackPressed, so it gets the same unsaved-changes
            // prompt as the system back.
            onBackPressed();
            return Unit.INSTANCE;
        });
        ClickUtils.INSTANCE.setClickListener((BLTextView) findViewById(ViewIds.tv_confirm), it -> {
            submit();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Submit, back and the popup all close through finish, so the keyboard is hidden on each
        // of those paths.
        KeyboardUtils.hideSoftInput((EditText) findViewById(ViewIds.et_input));
    }

    @Override
    protected void initData() {
        // Name mode uses a short 54dp field and notice mode a tall 300dp one, with a matching
        // title and button label.
        if (getType() == 1) {
            ((TextView) findViewById(ViewIds.tv_title)).setText(MainApplication.Companion.getInstance()
                    .getString(R.string.str_sisterhood_team_name));
            ((BLTextView) findViewById(ViewIds.tv_confirm)).setText(MainApplication.Companion.getInstance()
                    .getString(R.string.str_submit));
            ((EditText) findViewById(ViewIds.et_input)).getLayoutParams().height = SizeUtils.dp2px(54.0f);
        } else {
            ((TextView) findViewById(ViewIds.tv_title)).setText(MainApplication.Companion.getInstance()
                    .getString(R.string.str_intro));
            ((BLTextView) findViewById(ViewIds.tv_confirm)).setText(MainApplication.Companion.getInstance()
                    .getString(R.string.str_finished));
            ((EditText) findViewById(ViewIds.et_input)).getLayoutParams().height = SizeUtils.dp2px(300.0f);
        }
        ((EditText) findViewById(ViewIds.et_input)).setText(getInitialText());
        ((EditText) findViewById(ViewIds.et_input))
                .setSelection(((EditText) findViewById(ViewIds.et_input)).getText().length());
        ((EditText) findViewById(ViewIds.et_input)).requestFocus();
    }

    @Override
    protected void initView() {
        // Name mode gets no length filter, so over-limit text can be typed and is caught by the
        // negative counter and canSubmit. Notice mode is capped by a ByteLengthFilter sized from
        // getMaxLength, which is 200.
        if (getType() == 1) {
            ((EditText) findViewById(ViewIds.et_input)).setInputType(1);
        } else {
            ByteLengthFilter[] filters = new ByteLengthFilter[]{
                new ByteLengthFilter(
                    getMaxLength(),
                    false,
                    false,
                    false,
                    8,
                    null
                )
            };
            ((EditText) findViewById(ViewIds.et_input)).setFilters(filters);
        }
        ((EditText) findViewById(ViewIds.et_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the raw untrimmed text, while canSubmit and submit use the
                // trimmed text.
                int remaining = ByteLengthFilter.utils.calcHalfDiff(
                    getMaxLength(),
                    s == null ? "" : s.toString()
                );
                // The counter and the confirm state are refreshed together on every edit.
                updateCounter(remaining);
                ((BLTextView) findViewById(ViewIds.tv_confirm)).setEnabled(canSubmit(remaining));
            }
        });
    }

    @Override
    protected GroupEditPresenter createPresenter() {
        return new GroupEditPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_edit_detail;
    }

    @Override
    public void onBackPressed() {
        // Unchanged trimmed input closes without a prompt.
        if (Intrinsics.areEqual(getInputText(), getInitialText())) {
            finish();
            return;
        }
        String hint = MainApplication.Companion.getInstance().getString(R.string.str_profile_has_been_modified_confirm_quit);
        String cancelText = MainApplication.Companion.getInstance().getString(R.string.str_cancel);
        String confirmText = MainApplication.Companion.getInstance().getString(R.string.str_ensure);
        // The lambda passed here closes the screen; the remaining arguments are left at their
        // defaults.
        new ConfirmPopup(
            this,
            false,
            null,
            null,
            null,
            null,
            hint,
            null,
            null,
            null,
            null,
            cancelText,
            null,
            null,
            null,
            false,
            null,
            confirmText,
            null,
            null,
            null,
            false,
            () -> {
                finish();
                return Unit.INSTANCE;
            },
            null,
            null,
            29226942,
            null
        ).showAtCenter();
    }

    public static final class GroupEditDetailLauncher {
        private GroupEditDetailLauncher() {}

        /**
         * Type 1 edits the name and 2 the notice. The keys match the lazies, and groupId is only
         * used as the page key.
         */
        public final void launch(int type, String text, String groupId) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", type);
            bundle.putString("key_text", text);
            bundle.putString("groupID", groupId);
            ActivityUtils.startActivity(bundle, GroupEditDetailActivity.class);
        }

        /**
         * Only delegates to the private constructor; the static launcher field passes null.
         */
        public GroupEditDetailLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
