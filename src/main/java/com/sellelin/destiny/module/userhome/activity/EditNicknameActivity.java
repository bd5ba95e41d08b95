/*
 * Nickname editor. It prefills the nickname passed to start, limits input length with filters, and
 * shows how many units remain as the user types. On save it checks the trimmed text for spam and
 * emptiness, then asks the presenter to submit it under the "nickname" key. saveNickname publishes
 * the trimmed name on the bus, pushes it to the IM profile when it changed, stores it on the
 * cached user, logs a profile event and leaves the screen.
 */
package com.sellelin.destiny.module.userhome.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.utils.SpamChecker;
import com.sellelin.destiny.utils.input.ByteLengthFilter;
import com.sellelin.destiny.utils.input.NoNewlineFilter;
import com.ixveno.baselibrary.common.ClickUtils;

import app.chat.message.util.MessageManager;
import app.analytics.event.ProfileEvents;
import app.helper.UserRepository;
import app.resources.ViewIds;
import app.userhome.presenter.EditNicknamePresenter;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class EditNicknameActivity extends BaseActivity<EditNicknamePresenter> {
    public static final Companion Companion = new Companion(null);
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;
    /**
     * A character count of the field, not a byte count. It is set at open and after each edit.
     */
    private int nicknameLength;
    /**
     * The nickname the screen opened with, never null. saveNickname compares the trimmed new value
     * against it.
     */
    private String originalNickname = "";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the editor with the current nickname as the "nickname" extra.
         */
        public final void start(Context context, String nickname) {
            Intent intent = new Intent();
            intent.setClass(context, EditNicknameActivity.class);
            intent.putExtra("nickname", nickname);
            context.startActivity(intent);
        }
    }

    /**
     * Accessors that let the click lambdas reach the presenter and the length field.
     */
    public static final EditNicknamePresenter access$getPresenter(EditNicknameActivity editNicknameActivity) {
        return editNicknameActivity.getPresenter();
    }

    public static final void access$setNicknameLength$p(EditNicknameActivity editNicknameActivity, int length) {
        editNicknameActivity.nicknameLength = length;
    }

    @Override
    protected void afterInit() {
        // The filter gets a limit of 8, and the error tip is formatted with the same 8.
        final ByteLengthFilter byteLengthFilter = new ByteLengthFilter(8, false, false, false, 8, null);
        String string = getString(R.string.str_input_max_length);
        String format = String.format(string, Arrays.copyOf(new Object[]{8}, 1));
        byteLengthFilter.setErrorTips(format);
        ((EditText) findViewById(ViewIds.edit_nickname)).setFilters(new InputFilter[]{byteLengthFilter, new NoNewlineFilter()});
        TextView nicknameView = (EditText) findViewById(ViewIds.edit_nickname);
        nicknameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The remaining count is 8 minus half the byte length. For example, a byte length
                // of 6 shows 5.
                int byteLength = ByteLengthFilter.utils.getByteLength(((EditText) EditNicknameActivity.this.findViewById(ViewIds.edit_nickname)).getText().toString());
                ((TextView) EditNicknameActivity.this.findViewById(ViewIds.tv_count)).setText(String.valueOf(8 - (byteLength / 2)));
                EditNicknameActivity editNicknameActivity = EditNicknameActivity.this;
                EditText editText = (EditText) editNicknameActivity.findViewById(ViewIds.edit_nickname);
                editNicknameActivity.nicknameLength = editText.getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        clickUtils.setClickListener(imageView, view -> {
            onBackPressed();
            return Unit.INSTANCE;
        });
        TextView saveView = (TextView) findViewById(ViewIds.iv_save);
        clickUtils.setClickListener(saveView, view -> {
            // The spam check runs first and may show the nickname tip. An empty value after
            // trimming is then rejected without any message.
            if (!SpamChecker.isSpamTextWithTip(((EditText) findViewById(ViewIds.edit_nickname)).getText().toString(),
                    getString(R.string.nickname_anti_tip))
                    && !TextUtils.isEmpty(StringsKt.trim(((EditText) findViewById(ViewIds.edit_nickname)).getText().toString()).toString())) {
                EditNicknamePresenter presenter = access$getPresenter(this);
                // With no presenter, the tap does nothing.
                if (presenter != null) {
                    presenter.completeEditInfo("nickname",
                            StringsKt.trim(((EditText) findViewById(ViewIds.edit_nickname)).getText().toString()).toString());
                }
            }
            return Unit.INSTANCE;
        });
        ImageView cancelView = (ImageView) findViewById(ViewIds.iv_cancel);
        clickUtils.setClickListener(cancelView, view -> {
            ((EditText) findViewById(ViewIds.edit_nickname)).setText("");
            return Unit.INSTANCE;
        });
    }

    /**
     * Every use of the name reads the field again and trims it, except the IM update, so the bus,
     * the cached user and the analytics event all get the trimmed value.
     */
    public final void saveNickname() {
        EditText editText = (EditText) findViewById(ViewIds.edit_nickname);
        BusUtils.post("EVENT_EDIT_NICKNAME", StringsKt.trim(editText.getText().toString()).toString());
        // The IM profile name is updated only when the value differs from the one the screen opened
        // with. It gets the raw field text, not the trimmed form.
        if (!this.originalNickname.equals(StringsKt.trim(((EditText) findViewById(ViewIds.edit_nickname)).getText().toString()).toString())) {
            MessageManager.INSTANCE.updateUserInfo2(((EditText) findViewById(ViewIds.edit_nickname)).getText().toString(), "", 0, 0L, success -> Unit.INSTANCE);
        }
        // When there is no cached user, the stored copy and the analytics event are skipped, but
        // the bus event and the IM update still happen.
        UserRepository userRepository = UserRepository.instance;
        UserBO user = userRepository.getUser();
        if (user != null) {
            EditText editText2 = (EditText) findViewById(ViewIds.edit_nickname);
            user.setNickname(StringsKt.trim(editText2.getText().toString()).toString());
            userRepository.updateUser(user);
            ProfileEvents.Companion profileEvents = ProfileEvents.INSTANCE;
            EditText editText3 = (EditText) findViewById(ViewIds.edit_nickname);
            profileEvents.updateProfile(null, StringsKt.trim(editText3.getText().toString()).toString());
        }
        // Leaves the screen once all updates have been sent.
        onBackPressed();
    }

    @Override
    protected EditNicknamePresenter createPresenter() {
        return new EditNicknamePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEnv() {
        ImmersionBar navigationBarColor = ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.white);
        navigationBarColor.fitsSystemWindows(true).init();
    }

    @Override
    protected void initView() {
        parseIntent();
        ((EditText) findViewById(ViewIds.edit_nickname)).setText(this.originalNickname);
        EditText editText = (EditText) findViewById(ViewIds.edit_nickname);
        int length = editText.getText().length();
        this.nicknameLength = length;
        ((EditText) findViewById(ViewIds.edit_nickname)).setSelection(length);
        EditText editText2 = (EditText) findViewById(ViewIds.edit_nickname);
        // Works out the remaining count for the prefilled text, because the watcher only reacts to
        // later edits.
        int byteLength = ByteLengthFilter.utils.getByteLength(editText2.getText().toString());
        ((TextView) findViewById(ViewIds.tv_count)).setText(String.valueOf(8 - (byteLength / 2)));
    }

    public final void parseIntent() {
        String nickname = getIntent().getStringExtra("nickname");
        // A missing extra becomes "", so originalNickname is never null when saveNickname compares
        // against it.
        originalNickname = nickname == null ? "" : nickname;
    }
}
