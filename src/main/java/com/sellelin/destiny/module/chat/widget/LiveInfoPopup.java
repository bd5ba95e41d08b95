/*
 * Full-screen popup summarising a live session's gains: showLiveInfo fills the avatar, duration
 * and rose count from a LiveGainBean and shows the popup centred, and the close icon dismisses it.
 */
package com.sellelin.destiny.module.chat.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.LiveGainBean;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class LiveInfoPopup extends CallbackPopupWindow {
    public LiveInfoPopup(Activity context) {
        super(context, false);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    private final void bindCloseButton() {
        ImageView imageView = (ImageView) getMRootView().findViewById(R.id.iv_close);
        if (imageView != null) {
            ClickUtils.INSTANCE.setClickListener(imageView, it -> {
                dismiss();
                return Unit.INSTANCE;
            });
        }
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void applySize() {
        // With clipping disabled the PopupWindow may extend past the screen edges, and -1
        // (MATCH_PARENT) sizes it to fill the window; the dim amount 1.0f is passed to the base
        // class.
        setClippingEnabled(false);
        setDimAmount(1.0f);
        setWidth(-1);
        setHeight(-1);
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected int getLayoutID2() {
        return R.layout.layout_live_info_popupwindow;
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initData() {
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initViews() {
        bindCloseButton();
    }

    @SuppressLint({"SetTextI18n"})
    public final void showLiveInfo(LiveGainBean data) {
        // The avatar URL gets OssImageUrl's small-size parameters appended before loading. The
        // rose count text is the number followed directly by the coin string with no space, so 12
        // becomes "12" plus that string. Gravity 17 is Gravity.CENTER, so the popup is placed
        // centred on its own root view's window.
        Intrinsics.checkNotNullParameter(data, "data");
        MainApplication.Companion companion = MainApplication.Companion;
        ImageLoader.INSTANCE.loadImageWithDefault(companion.getInstance(), Intrinsics.stringPlus(data.getAvatar(), OssImageUrl.getSmallSizeParams()), (CircleImageView) getMRootView().findViewById(R.id.iv_avatar));
        TextView textView = (TextView) getMRootView().findViewById(R.id.tv_duration);
        if (textView != null) {
            textView.setText(data.getLiveTime());
        }
        TextView textView2 = (TextView) getMRootView().findViewById(R.id.tv_rose_count);
        if (textView2 != null) {
            textView2.setText(data.getRoseNum() + companion.getInstance().getString(R.string.str_coin));
        }
        showAtLocation(getMRootView(), 17, 0, 0);
    }
}
