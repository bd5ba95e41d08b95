/*
 * Shows a bottom sheet with a close button and two share targets, each of which can be tapped
 * through either a text label or an icon. Dragging is turned off and the mask alpha is zero.
 * Callers register the two share actions through the setters. The shared click handler reads those
 * fields at click time, so the actions can be set before or after the sheet appears, and tapping a
 * target with no action set does nothing.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BottomSheetOverlayLayout;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ShareToWXView extends BottomSheetOverlayLayout {

    /**
     * Null until setClickFriend is called. While it is null, taps on the friend label or icon do
     * nothing.
     */
    private Function0<Unit> clickFriend;
    private Function0<Unit> clickCircle;

    public ShareToWXView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_share_wx;
    }

    @Override
    protected void initView() {
        super.initView();
        setDraggable(false);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // An alpha of 0 leaves the area behind the sheet undimmed.
        setMaskAlpha(0.0f);
    }

    @Override
    protected View getContentView() {
        // The view with id v_content in view_share_wx is handed over as the content view. If the
        // layout lacks that id, this returns null.
        View contentView = findViewById(R.id.v_content);
        return contentView;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // One handler shared by the close button and both share targets (text and icon each)
        Function1<View, Unit> clickListener = new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // Each branch compares the tapped view with a fresh lookup by id. A view that
                // matches none of the five ids causes no action, and the handler just returns
                // Unit.
                if (Objects.equals(view, findViewById(app.resources.ViewIds.iv_close))) {
                    hide();
                } else if (Objects.equals(view, findViewById(app.resources.ViewIds.tv_friend)) || Objects.equals(view, findViewById(app.resources.ViewIds.iv_friend))) {
                    Function0<Unit> onClickFriend;
                    // Copying the field into a local means the null check and the call use the
                    // same action.
                    if ((onClickFriend = clickFriend) != null) {
                        onClickFriend.invoke();
                    }
                } else if (Objects.equals(view, findViewById(app.resources.ViewIds.tv_circle)) || Objects.equals(view, findViewById(app.resources.ViewIds.iv_circle))) {
                    Function0<Unit> onClickCircle;
                    if ((onClickCircle = clickCircle) != null) {
                        onClickCircle.invoke();
                    }
                }
                return Unit.INSTANCE;
            }
        };
        // Each of the five views is cast to its expected widget type before the listener is
        // registered. A view of another type under that id would throw ClassCastException here.
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(app.resources.ViewIds.iv_close);
        clickUtils.setClickListener(appCompatImageView, clickListener);
        TextView textView = (TextView) findViewById(app.resources.ViewIds.tv_friend);
        clickUtils.setClickListener(textView, clickListener);
        AppCompatImageView appCompatImageView2 = (AppCompatImageView) findViewById(app.resources.ViewIds.iv_friend);
        clickUtils.setClickListener(appCompatImageView2, clickListener);
        TextView textView2 = (TextView) findViewById(app.resources.ViewIds.tv_circle);
        clickUtils.setClickListener(textView2, clickListener);
        AppCompatImageView appCompatImageView3 = (AppCompatImageView) findViewById(app.resources.ViewIds.iv_circle);
        clickUtils.setClickListener(appCompatImageView3, clickListener);
    }

    public final void setClickCircle(Function0<Unit> clickCircle) {
        this.clickCircle = clickCircle;
    }

    public final void setClickFriend(Function0<Unit> clickFriend) {
        this.clickFriend = clickFriend;
    }
}
