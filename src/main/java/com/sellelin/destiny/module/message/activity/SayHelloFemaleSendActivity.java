/*
 * Lets the user type a greeting to another user and send it. Companion.start passes a
 * UserHomeInfoBO in the intent, and initView reads it back. initView then sets up the avatar and
 * focuses the input with the keyboard shown. afterInit wires up the close button, the editor
 * action, a text watcher and the send button. Both the send button and the editor action go
 * through sendHello. sendHello trims the text, drops empty text, spam-flagged text and repeats
 * that come too quickly, then calls LikeHelper and closes the screen only when the callback
 * reports true. The close button calls LikeHelper.deleteHelloMessage instead.
 */
package com.sellelin.destiny.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.SpamChecker;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.helper.LikeHelper;
import app.message.presenter.SayHelloFemaleSendPresenter;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
public final class SayHelloFemaleSendActivity extends BaseActivity<SayHelloFemaleSendPresenter> {

    /**
     * The target user, read from the launching intent. It stays null if the extra is missing, so
     * every later use falls back to id 0 and gender 2.
     */
    private UserHomeInfoBO userInfo;
    /**
     * Time in ms when sendHello last let a request through. A value of 0 means no send has
     * happened yet, which skips the 500 ms check on the first send.
     */
    private long lastSendTime = 0;

    public static final Companion companion = new Companion(null);

    @Metadata
    public static final class Companion {

        /**
         * Stores the user under "EXT_KEY_USERINFO", the same key initView reads back with
         * getSerializableExtra.
         */
        public final void start(Context context, UserHomeInfoBO userInfo) {
            Intent intent = new Intent(context, SayHelloFemaleSendActivity.class);
            intent.putExtra("EXT_KEY_USERINFO", userInfo);
            context.startActivity(intent);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_say_hello_female_send_layout;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected SayHelloFemaleSendPresenter createPresenter() {
        return new SayHelloFemaleSendPresenter();
    }

    /**
     * The body is empty, so the back key leaves the screen open. The screen closes only through
     * the close button, a successful send, or a missing user in initView.
     */
    @Override
    public void onBackPressed() {
        //  防止后退键
    }


    @Override
    protected void initEnv() {
        com.gyf.immersionbar.ImmersionBar.with(this).init();
    }

    /**
     * Plays alpha_out on every exit, because each exit path goes through finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }


    @Override
    protected void initView() {
        // The entry animation, paired with the exit animation set in finish.
        overridePendingTransition(R.anim.alpha_in, R.anim.activity_top_stay);
        Intent intent = getIntent();
        userInfo = (UserHomeInfoBO) (intent == null ? null : intent.getSerializableExtra("EXT_KEY_USERINFO"));
        // finish only schedules the close and does not stop this method. The code below still
        // runs, which is why later reads of userInfo keep their null checks.
        if (userInfo == null) {
            finish();
        }

        // Reuses the avatar view's existing params when it has them, otherwise creates a new
        // Params. Either way, size, URL and the layout values are overwritten below.
        StatusAnimationImageView.Params params = ((StatusAnimationImageView) findViewById(ViewIds.iv_avatar)).getMParams();
        if (params == null) {
            params = new StatusAnimationImageView.Params();
        } else {
            params = ((StatusAnimationImageView) findViewById(ViewIds.iv_avatar)).getMParams();
        }

        if (params != null) {
            // The avatar size is 190 dp, converted to pixels using the application context.
            params.setAvatarSize(AutoSizeUtils.dp2px(MainApplication.companion.getContext(), 190f));
            // Appends the small-size suffix to the avatar URL. Kotlin's stringPlus turns a null
            // avatar into the text "null" followed by the suffix.
            params.setUrl(Intrinsics.stringPlus(userInfo == null ? null : userInfo.getAvatar(), OssImageUrl.getSmallSizeParams()));
            params.setLevel(1);
            params.setBaseWidth(190f);
            params.setMinOffset(196f);
            params.setPlaceholder(0);
        }
        StatusAnimationImageView avatarView = (StatusAnimationImageView) findViewById(ViewIds.iv_avatar);
        Intrinsics.checkNotNull(params);
        avatarView.setParams(params);

        // Makes the input focusable and focused before KeyboardUtils raises the soft keyboard, so
        // typing can start straight away.
        EditText editText = (EditText) findViewById(ViewIds.edit_hello);
        if (editText != null) {
            editText.setFocusable(true);
        }

        EditText editText2 = (EditText) findViewById(ViewIds.edit_hello);
        if (editText2 != null) {
            editText2.setFocusableInTouchMode(true);
        }

        EditText editText3 = (EditText) findViewById(ViewIds.edit_hello);
        if (editText3 != null) {
            editText3.requestFocus();
        }


        KeyboardUtils.showSoftInput((EditText) findViewById(ViewIds.edit_hello));

        // Sets the send button's starting state: enabled only when the text is still non-empty
        // after trimming. This is the same test the text watcher applies after each edit.
        TextView textView = (TextView) findViewById(ViewIds.tv_send);
        EditText editText4 = (EditText) findViewById(ViewIds.edit_hello);
        Editable editable = editText4 == null ? null : editText4.getText();
        textView.setEnabled(!TextUtils.isEmpty(editable != null ? StringsKt.trim((CharSequence) editable.toString()).toString() : null));
    }

   @Override
   protected void afterInit() {
       // The close button deletes the pending hello through sayHi, using the same id and gender
       // fallbacks as sending, and then closes the screen.
       ImageView imageView = (ImageView) findViewById(ViewIds.iv_close);
       if (imageView != null) {
           ClickUtils.INSTANCE.setClickListener(imageView, new Function1<View, Unit>() {

               @Override
               public Unit invoke(View view) {
                   sayHi(userInfo == null ? 0 : userInfo.getId(), userInfo == null ? 2 : userInfo.getGender());
                   finish();
                   return Unit.INSTANCE;
               }
           });
       }

       EditText et = (EditText) findViewById(ViewIds.edit_hello);
       if (et != null) {
           // An empty source is returned as an empty string and any other source is returned
           // unchanged, so no typed text is altered.
           et.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
               if (Intrinsics.areEqual(source.toString(), "")) {
                   return "";
               }
               return source;
           }});
       }

       EditText et2 = (EditText) findViewById(ViewIds.edit_hello);
       if (et2 != null) {
           // Send only on a key-down event (action 0)
           et2.setOnEditorActionListener((v, actionId, event) -> {
               // A null event counts as not handled. Returning false lets the default editor
               // handling run, while returning true after sendHello consumes the action.
               Integer action = event == null ? null : event.getAction();
               if (action == null || action.intValue() != 0) {
                   return false;
               }
               sendHello();
               return true;
           });
       }

       EditText et3 = (EditText) findViewById(ViewIds.edit_hello);
       if (et3 != null) {
           et3.addTextChangedListener(new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {

               }

               @Override
               public void afterTextChanged(Editable s) {
                   // Recomputes the enabled state from the trimmed text after every edit. Input
                   // made only of spaces, such as "   ", leaves the button disabled.
                   TextView textView = (TextView) findViewById(ViewIds.tv_send);
                   EditText editText = (EditText) findViewById(ViewIds.edit_hello);
                   Editable editable = editText == null ? null : editText.getText();
                   textView.setEnabled(!TextUtils.isEmpty(editable != null ? StringsKt.trim((CharSequence) editable.toString()).toString() : null));
               }
           });

       }

       // Clicks go through ClickUtils and then into the same sendHello that the editor action
       // uses.
       TextView sendBtn = ((TextView) findViewById(ViewIds.tv_send));
       if (sendBtn != null) {
           ClickUtils.INSTANCE.setClickListener(sendBtn, new Function1<View, Unit>() {
               @Override
               public Unit invoke(View view) {
                   sendHello();
                   return Unit.INSTANCE;
               }
           });
       }
   }

    /**
     * Example: "  hi " trims to "hi" and goes on to the checks below, while "   " trims to empty
     * and nothing happens.
     */
    private void sendHello() {
        EditText editText = (EditText) findViewById(ViewIds.edit_hello);
        Editable editable = editText == null ? null : editText.getText();

        String content = editable != null ? StringsKt.trim((CharSequence) editable.toString()).toString() : null;

        if ((content == null || content.length() == 0) ? false : true) {
            // Spam-flagged text is dropped silently, and lastSendTime is not updated.
            if (SpamChecker.isSpamText(content)) {
                return;
            }

            // Ignore repeated sends within 500 ms
            if (lastSendTime > 0 && System.currentTimeMillis() - lastSendTime < 500) {
                return;
            }
            // Example: after a send at t=1000, the next one passes only from t=1500, so a second
            // tap at t=1300 is ignored. The stamp is set before the request, so a failed request
            // still blocks another try for 500 ms.
            lastSendTime = System.currentTimeMillis();
            sendSayHiRequest(userInfo == null ? 0 : userInfo.getId(), userInfo == null ? 2 : userInfo.getGender(), content);
        }
    }

    private void sendSayHiRequest(int id, int gender, String content) {
        // Passes null for the third and sixth arguments and the string "sayHiFemale". The screen
        // closes only when the callback gives true; otherwise the typed text stays for another
        // try.
        LikeHelper.INSTANCE.sendLikeCheck(id, gender, null, "sayHiFemale", content, null, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean success) {
                if (success) {
                    finish();
                }
                return Unit.INSTANCE;
            }
        });
    }

    private void sayHi(int id, int gender) {
        // Uses the same "sayHiFemale" string that sendSayHiRequest passes to LikeHelper.
        LikeHelper.INSTANCE.deleteHelloMessage(id, gender, "sayHiFemale");
    }

}
