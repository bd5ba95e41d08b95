/*
 * Shows a dialog built from the video basic-specification layout. It sizes to its content and
 * fully dims the screen behind it. initViews first runs the parent's setup and then binds the
 * read-and-obeyed view, so that tapping that view dismisses the dialog.
 */
package com.sellelin.destiny.module.chat.widget;

import android.app.Activity;
import android.view.View;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 视频通话基础规范弹窗
 */
public final class BasicSpecificationPopup extends CallbackDialog {
    public BasicSpecificationPopup(Activity act) {
        super(act, false);
    }

    /**
     * Looks the agree view up in the root view returned by getMRootView, so it must run after
     * super.initViews. It hands ClickUtils a listener that dismisses this dialog.
     */
    private final void bindAgreeButton() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        View findViewById = getMRootView().findViewById(R.id.tv_i_have_read_and_obeyed);
        clickUtils.setClickListener(findViewById, new DismissClickListener());
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindAgreeButton();
    }

    /**
     * 点击后关闭弹窗
     */
    final class DismissClickListener extends Lambda<Unit> implements Function1<View, Unit> {
        DismissClickListener() {
            super(1);
        }

        /**
         * ClickUtils calls this Kotlin Function1 entry point with the clicked view. It delegates
         * to onClick and returns Unit because the function type must produce a value.
         */
        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        public final void onClick(View it) {
            BasicSpecificationPopup.this.dismiss();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_video_basic_specification;
    }

    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog takes the size of its layout. A dim
     * amount of 1.0 is the top of the 0 to 1 range.
     */
    @Override
    protected void applySize() {
        setWidth(-2);
        setHeight(-2);
        setDimAmount(1.0f);
    }
}
