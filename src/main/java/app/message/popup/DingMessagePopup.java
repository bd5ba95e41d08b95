/*
 * Popup pinned to the top of the screen that announces an incoming message. showAtTop displays it
 * and then bindMessage stores the message, writes the sender line, and starts an asynchronous
 * user-info fetch that later sets up the animated avatar. A tap on the background opens a chat
 * with the sender. If a RoomChatActivity is on top and already holds a cached session for that
 * sender, the existing session is reused; otherwise a new chat screen is launched. The window
 * takes no focus and does not close on outside touches.
 */
package app.message.popup;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.UserRepository;
import app.chat.message.util.MessageManager;
import app.resources.ViewIds;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.chat.ChatViewCache;
import com.sellelin.destiny.module.chat.ChatStackView;
import com.sellelin.destiny.module.chat.subview.ChatSubView;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.message.bean.NimUserInfoExt;
import com.sellelin.destiny.utils.GenderUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class DingMessagePopup extends CallbackPopupWindow {
    /**
     * Set by bindMessage and read by openSenderChat. It stays null until showAtTop has run, and
     * while it is null a background tap does nothing.
     */
    private IMMessage message;

    public DingMessagePopup(Activity activity) {
        super(activity, false, 2, null);
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_ding_msg;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        View mRootView = getMRootView();
        if (mRootView != null) {
            // The background image is the tap target that leads to the sender's chat. The listener
            // is attached only if both the root view and this view exist.
            ImageView background = (ImageView) mRootView.findViewById(ViewIds.iv_bg);
            if (background != null) {
                ClickUtils.INSTANCE.setClickListener(background, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        onBackgroundClick(view);
                        return Unit.INSTANCE;
                    }

                    public final void onBackgroundClick(View it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        DingMessagePopup.openSenderChatOf(DingMessagePopup.this);
                    }
                });
            }
        }
    }

    @Override
    protected void applySize() {
        super.applySize();
        // These calls run after super.applySize, so they are applied after the base class's own
        // sizing.
        setDimAmount(1.0f);
        setAnimationStyle(R.style.pop_top_in_top_out);
    }

    public final void showAtTop(View view, IMMessage imMessage) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(imMessage, "imMessage");
        // 48 is Gravity.TOP, and with zero offsets the popup sits at the top edge of the window
        // that holds the view. The message is bound only after the popup is shown.
        showAtLocation(view, 48, 0, 0);
        bindMessage(imMessage);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // Because the window is neither outside-touchable nor focusable, the activity underneath
        // keeps key input and focus while the popup is up.
        setOutsideTouchable(false);
        setFocusable(false);
    }

    private final void bindMessage(IMMessage imMessage) {
        this.message = imMessage;
        View it = getMRootView();
        TextView textView = it != null ? (TextView) it.findViewById(ViewIds.tv_content) : null;
        if (textView != null) {
            MainApplication wpApp = MainApplication.companion.getInstance();
            int i = R.string.str_had_ding_to_you;
            String fromNick = imMessage.getFromNick();
            GenderUtils genderUtils = GenderUtils.INSTANCE;
            // The string resource receives one argument: the sender nickname, a space, then the
            // gender symbol from GenderUtils. For example, a nickname "Ann" becomes "Ann "
            // followed by the symbol.
            textView.setText(wpApp.getString(i, fromNick + " " + genderUtils.getGenderSymbol()));
        }
        MessageManager companion = MessageManager.INSTANCE;
        String fromAccount = imMessage.getFromAccount();
        // A missing sender account is replaced by an empty string so that fetchUserInfo always
        // receives a non-null key.
        if (fromAccount == null) {
            fromAccount = "";
        }
        // The avatar is filled in only when this callback delivers the sender's info, which may be
        // after the text is already visible.
        companion.fetchUserInfo(fromAccount, new Function1<NimUserInfo, Unit>() {
            @Override
            public Unit invoke(NimUserInfo nimUserInfo) {
                onUserInfo(nimUserInfo);
                return Unit.INSTANCE;
            }

            public final void onUserInfo(NimUserInfo nimUserInfo) {
                View rootViewOf = DingMessagePopup.rootViewOf(DingMessagePopup.this);
                String avatarMarkUrl = null;
                StatusAnimationImageView statusAnimationImageView = rootViewOf != null ? (StatusAnimationImageView) rootViewOf.findViewById(ViewIds.iv_avatar) : null;
                MessageManager messageManager = MessageManager.INSTANCE;
                StatusAnimationImageView.Params params = new StatusAnimationImageView.Params();
                params.setAvatarSize(SizeUtils.dp2px(34.0f));
                String avatarUrl = "";
                // A null user info or a null avatar leaves the URL empty. In that case
                // parseUserInfoExt is also asked about a null user.
                if (nimUserInfo != null) {
                    String avatar = nimUserInfo.getAvatar();
                    if (avatar != null) {
                        avatarUrl = avatar;
                    }
                }
                params.setUrl(avatarUrl);
                params.setBaseWidth(34.0f);
                params.setMinOffset(40.0f);
                NimUserInfoExt parseUserInfoExt = messageManager.parseUserInfoExt(nimUserInfo);
                // The wealth level from the parsed extension picks the placeholder, with 1 used
                // when no extension is available.
                params.setPlaceholder(parseUserInfoExt != null ? parseUserInfoExt.getWealthLevel() : 1);
                params.setMoving(true);
                NimUserInfoExt parseUserInfoExt2 = messageManager.parseUserInfoExt(nimUserInfo);
                if (parseUserInfoExt2 != null) {
                    avatarMarkUrl = parseUserInfoExt2.getAvatarMarkUrl();
                }
                params.setAvatarMarkUrl(avatarMarkUrl);
                statusAnimationImageView.setParams(params);
            }
        });
    }

    /**
     * Static accessor that lets the anonymous fetch callback reach this popup's root view.
     */
    public static final View rootViewOf(DingMessagePopup dingMessagePopup) {
        return dingMessagePopup.getMRootView();
    }

    /**
     * Static entry point that lets the background click listener reach the private openSenderChat.
     */
    public static final void openSenderChatOf(DingMessagePopup dingMessagePopup) {
        dingMessagePopup.openSenderChat();
    }

    private final void openSenderChat() {
        String fromAccount;
        IMMessage iMMessage = this.message;
        // Returns without action if no message has been bound or the message has no sender
        // account.
        if (iMMessage == null || (fromAccount = iMMessage.getFromAccount()) == null) {
            return;
        }
        // The account with its key prefix removed is used both as the session cache key and as the
        // target passed to the launcher.
        String removeKeyPrefix = UserRepository.instance.removeKeyPrefix(fromAccount);
        ChatStackView session = ChatViewCache.INSTANCE.getSession(removeKeyPrefix);
        // Reuse an open chat screen when possible, otherwise launch a new one
        if (ActivityUtils.getTopActivity() instanceof RoomChatActivity && session != null) {
            // The sub-view is switched only when the open session is not already showing a
            // ChatSubView, and it uses the same code 3 that is given to the launcher below.
            if (!(session.getMCurrentSubView() instanceof ChatSubView)) {
                session.switchSubView(3, null);
            }
        } else {
            RoomChatActivity.launcher.start(3, removeKeyPrefix, null, null, null, null, null, null, null, null, false, false, false, false);
        }
    }
}
