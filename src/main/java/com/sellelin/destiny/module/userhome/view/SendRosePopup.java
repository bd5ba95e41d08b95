/*
 * A full-screen confirmation popup that shows a target user's avatar and nickname with a
 * caller-given title and button labels. The ok and cancel buttons each run the callback passed to
 * the constructor and then dismiss the popup. showWithData fills the views and shows the popup
 * centred. bindData fills the same views without showing it.
 */
package com.sellelin.destiny.module.userhome.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.userhome.bean.CheckTargetBean;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@Metadata
public final class SendRosePopup extends CallbackPopupWindow {
    /**
     * May be null. The click handler checks it and then only dismisses.
     */
    private final Function0<Unit> onCancelListener;

    private final Function0<Unit> onOkListener;

    public SendRosePopup(Activity context, Function0<Unit> onOkListener, Function0<Unit> onCancelListener) {
        super(context, false);
        this.onOkListener = onOkListener;
        this.onCancelListener = onCancelListener;
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected int getLayoutID2() {
        return R.layout.layout_send_rose_popup;
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initData() {
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initViews() {
        BLLinearLayout bLLinearLayout = (BLLinearLayout) getRootView().findViewById(ViewIds.ll_ok_btn);
        if (bLLinearLayout != null) {
            ClickUtils.INSTANCE.setClickListener(bLLinearLayout, new Function1<View, Unit>() {
                // The callback runs before dismiss, so it sees the popup still showing.
                // ReportUserPopup uses the reverse order.
                public final void onClick(View view) {
                    Function0<Unit> okCallback = SendRosePopup.this.getOnOkListener();
                    if (okCallback != null) {
                        okCallback.invoke();
                    }
                    SendRosePopup.this.dismiss();
                }

                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }
            });
        }
        // The same tv_cancel_btn view is both the click target here and the view whose text is set
        // in showWithData and bindData.
        BLTextView bLTextView = (BLTextView) getRootView().findViewById(ViewIds.tv_cancel_btn);
        if (bLTextView != null) {
            ClickUtils.INSTANCE.setClickListener(bLTextView, new Function1<View, Unit>() {
                public final void onClick(View view) {
                    Function0<Unit> cancelCallback = SendRosePopup.this.getOnCancelListener();
                    if (cancelCallback != null) {
                        cancelCallback.invoke();
                    }
                    SendRosePopup.this.dismiss();
                }

                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void applySize() {
        // Clipping is off and width and height are -1 (MATCH_PARENT), so the popup can cover the
        // whole window with full dim behind it.
        setClippingEnabled(false);
        setDimAmount(1.0f);
        setWidth(-1);
        setHeight(-1);
    }

    public final Function0<Unit> getOnCancelListener() {
        return this.onCancelListener;
    }

    public final Function0<Unit> getOnOkListener() {
        return this.onOkListener;
    }

    public final void showWithData(CheckTargetBean data, String title, String okText, String cancelText) {
        // The image URL is the avatar string with the small-size parameters appended. A null
        // avatar becomes the literal text "null" plus those parameters, because Java string
        // concatenation turns null into "null".
        ImageLoader.INSTANCE.loadImageWithDefault(MainApplication.companion.getInstance(), data.getAvatar() + OssImageUrl.getSmallSizeParams(), (CircleImageView) getRootView().findViewById(ViewIds.iv_avatar));
        TextView textView = (TextView) getRootView().findViewById(ViewIds.tv_name);
        // The name and title views are not null-checked, unlike the ok and cancel views below, so
        // the layout must provide them.
        textView.setText(data.getNickname());
        TextView textView2 = (TextView) getRootView().findViewById(ViewIds.tv_title);
        textView2.setText(title);
        // A missing tv_ok view just skips the label instead of failing.
        TextView textView3 = (BLTextView) getRootView().findViewById(ViewIds.tv_ok);
        if (textView3 != null) {
            textView3.setText(okText);
        }
        TextView textView4 = (BLTextView) getRootView().findViewById(ViewIds.tv_cancel_btn);
        if (textView4 != null) {
            textView4.setText(cancelText);
        }
        // 17 is Gravity.CENTER. With offsets 0 and 0, the popup is centred against the root view's
        // window.
        showAtLocation(getRootView(), 17, 0, 0);
    }

    /**
     * Same filling steps as showWithData, without showing. It suits updating a popup that is
     * already visible, or filling it before a separate show call.
     */
    public final void bindData(CheckTargetBean data, String title, String okText, String cancelText) {
        ImageLoader.INSTANCE.loadImageWithDefault(MainApplication.companion.getInstance(), data.getAvatar() + OssImageUrl.getSmallSizeParams(), (CircleImageView) getRootView().findViewById(ViewIds.iv_avatar));
        TextView textView = (TextView) getRootView().findViewById(ViewIds.tv_name);
        textView.setText(data.getNickname());
        TextView textView2 = (TextView) getRootView().findViewById(ViewIds.tv_title);
        textView2.setText(title);
        TextView textView3 = (BLTextView) getRootView().findViewById(ViewIds.tv_ok);
        if (textView3 != null) {
            textView3.setText(okText);
        }
        TextView textView4 = (BLTextView) getRootView().findViewById(ViewIds.tv_cancel_btn);
        if (textView4 != null) {
            textView4.setText(cancelText);
        }
    }
}
