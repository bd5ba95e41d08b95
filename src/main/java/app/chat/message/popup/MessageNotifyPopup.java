package app.chat.message.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixveno.baselibrary.popup.TBasePopupWindow;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sellelin.destiny.R;

import app.chat.message.util.MessageManager;

/**
 * The banner at the top of the screen that shows an incoming message: the sender's avatar and
 * name and the message digest. MessageNotificationManager shows one at a time and dismisses it.
 */
public final class MessageNotifyPopup extends TBasePopupWindow {

    public MessageNotifyPopup(Activity act) {
        super(act, true);
        // Not focusable, so the screen underneath keeps its input.
        setFocusable(false);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.pop_message_notify;
    }

    @Override
    protected void initViews() {
        setDimAmount(1f);
    }

    @Override
    protected void initData() {
    }

    /** Fills the banner from the message and shows it at the top of the anchor's window. */
    public void showMessage(View anchor, IMMessage message) {
        View root = getInflatedView();
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount());
        String name = user != null ? user.getName() : message.getFromNick();
        ((TextView) root.findViewById(R.id.tv_nickname)).setText(name);
        ((TextView) root.findViewById(R.id.tv_content)).setText(MessageManager.INSTANCE.getMessageDigest(message, false));
        ImageView avatar = root.findViewById(R.id.iv_avatar);
        if (user != null && user.getAvatar() != null) {
            Glide.with(avatar).load(user.getAvatar()).into(avatar);
        }
        showAtLocation(anchor, Gravity.TOP, 0, 0);
    }
}
