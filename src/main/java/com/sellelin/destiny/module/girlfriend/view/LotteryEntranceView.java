/*
 * Frame layout holding a looping PAG animation that acts as a lottery entrance. The constructor
 * adds a square PAGView with equal margins and starts playing pag_lottery_entrance.pag.
 * showEntrance later makes the frame visible and wires taps to a caller-supplied action.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.config.Dimens;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.libpag.PAGFile;
import org.libpag.PAGView;

@Metadata
public final class LotteryEntranceView extends FrameLayout {
    /**
     * Field initializers run before the constructor body, so both sizes are already set when the
     * PAGView's layout params are built.
     */
    private int iconMargin = Dimens.INSTANCE.getIconMargin();
    private int iconSize = Dimens.INSTANCE.getIconSize();

    public LotteryEntranceView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        PAGView pagView = new PAGView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.iconSize, this.iconSize);
        layoutParams.setMargins(this.iconMargin, this.iconMargin, this.iconMargin, this.iconMargin);
        addView(pagView, layoutParams);
        pagView.setFile(PAGFile.Load(MainApplication.Companion.getContext().getAssets(), "pag_lottery_entrance.pag"));
        pagView.setRepeatCount(-1);
        pagView.play();
    }

    public final void showEntrance(FriendRoomInfoBO friendRoomInfoBO, Function0<Unit> showLotteryEvent) {
        // A null room info changes nothing; this method never hides the view.
        if (friendRoomInfoBO != null) {
            setVisibility(VISIBLE);
            ClickUtils.INSTANCE.setClickListener(this, new LotteryClickListener(showLotteryEvent));
        }
    }
}
