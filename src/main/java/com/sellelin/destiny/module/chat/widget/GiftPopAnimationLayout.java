/*
 * Shows a banner for one gift event: the sender's avatar and name, the target's name, the gift
 * icon and the count. It slides in from the left, stays for three seconds, then slides out.
 * showGift fills the views, calls slideIn and schedules hideRunnable. hideRunnable clears
 * giftData, starts slideOut, and asks a GiftPopAnimationView parent for its current gift. If there
 * is one, it calls showGift again at once, so gifts keep chaining until the parent returns null.
 * giftData is non-null only between showGift and the next hide.
 */
package com.sellelin.destiny.module.chat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.nim.attachment.GiftMemberBO;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.noober.background.view.BLView;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GiftPopAnimationLayout extends ConstraintLayout {
    @Nullable
    private GiftMemberBO giftData;
    @NotNull
    private final Runnable hideRunnable;

    public GiftPopAnimationLayout(@NotNull Context context) {
        super(context);
        final GiftPopAnimationLayout giftPopAnimationLayout = this;
        // slides this view out, then shows the gift the parent view holds next
        this.hideRunnable = new Runnable() {
            @Override
            public void run() {
                giftPopAnimationLayout.setMGiftData(null);
                giftPopAnimationLayout.slideOut();
                ViewParent parent = giftPopAnimationLayout.getParent();
                // A follow-up gift is pulled only when this layout sits directly in a
                // GiftPopAnimationView; under any other parent the banner just slides out.
                GiftPopAnimationView giftPopAnimationView = parent instanceof GiftPopAnimationView ? (GiftPopAnimationView) parent : null;
                if (giftPopAnimationView != null) {
                    GiftMemberBO currentGift = giftPopAnimationView.getCurrentGift();
                    if (currentGift != null) {
                        // showGift removes and reposts hideRunnable, so each chained gift gets its
                        // own three-second window.
                        giftPopAnimationLayout.showGift(currentGift);
                    }
                }
            }
        };
        setPadding(0, 0, 0, (int) AutoSizeUtils.dp2px(context, 4.0f));
        // Inflates with attachToRoot true, so the layout's views become children of this
        // ConstraintLayout and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.gift_pop_animation, this, true);
    }

    private final void setGiftCount(int i) {
        TextView textView = (TextView) findViewById(ViewIds.tv_seng_gift_num);
        // A count of 12, for example, is shown as "x12".
        textView.setText("x" + i);
    }

    private final void slideOut() {
        final GiftPopAnimationLayout giftPopAnimationLayout = this;
        // Moves the banner left by its own width plus 16dp, fully past the left edge. For example,
        // a 300px-wide view with 16dp equal to 48px ends at -348px.
        animate().translationX(-(getWidth() + AutoSizeUtils.dp2px(getContext(), 16.0f))).setDuration(400L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                GiftPopAnimationLayout.onSlideOutEnd(giftPopAnimationLayout);
            }
        }).start();
    }

    private static final void onSlideOutEnd(GiftPopAnimationLayout layout) {
        // INVISIBLE rather than GONE keeps the banner's layout space, so the parent does not
        // reflow when it hides.
        layout.setVisibility(View.INVISIBLE);
    }

    private final void slideIn() {
        setVisibility(View.VISIBLE);
        // Starts from the same off-screen offset that slideOut ends at. If the view has not been
        // laid out yet, getWidth() is 0 and the start offset is only 16dp.
        setTranslationX(-(getWidth() + AutoSizeUtils.dp2px(getContext(), 16.0f)));
        animate().translationX(0.0f).setDuration(400L).start();
    }

    @Nullable
    public final GiftMemberBO getMGiftData() {
        return this.giftData;
    }

    public final void setMGiftData(@Nullable GiftMemberBO giftMemberBO) {
        this.giftData = giftMemberBO;
    }

    public final void showGift(@NotNull GiftMemberBO giftBean) {
        // Cancels any pending hide so the new gift gets the full delay; otherwise the old timer
        // would slide the new gift out early.
        removeCallbacks(this.hideRunnable);
        this.giftData = giftBean;
        StatusAnimationImageView.Params params = new StatusAnimationImageView.Params();
        params.setAvatarSize((int) AutoSizeUtils.dp2px(getContext(), 32.0f));
        params.setUrl(giftBean.getUserInfo().getAvatar());
        params.setLevel(1);
        params.setBaseWidth(32.0f);
        params.setMinOffset(38.0f);
        params.setPlaceholder(giftBean.getUserInfo().getLevel());
        String avatarMarkUrl = giftBean.getUserInfo().getAvatarMarkUrl();
        // A missing avatar mark URL is replaced with an empty string before it is passed to the
        // params.
        if (avatarMarkUrl == null) {
            avatarMarkUrl = "";
        }
        params.setAvatarMarkUrl(avatarMarkUrl);
        ((StatusAnimationImageView) findViewById(ViewIds.iv_member_icon)).setParams(params);
        ((TextView) findViewById(ViewIds.tv_send_member_name)).setText(giftBean.getUserInfo().getNickname());
        ((TextView) findViewById(ViewIds.tv_target_name)).setText(giftBean.getTargetUserInfo().getNickname());
        if (giftBean.isSendWine()) {
            BLView bLView = (BLView) findViewById(ViewIds.wine_bg);
            if (bLView != null) {
                bLView.setVisibility(View.VISIBLE);
            }
            // Counts 6, 12 and 24 each get their own wine drawable; any other count, for example 1
            // or 3, keeps wine_full_icon.
            int count = giftBean.getCount();
            int iconRes = R.drawable.wine_full_icon;
            if (count != 6) {
                if (count == 12) {
                    iconRes = R.drawable.wine_full_icon_12;
                } else if (count == 24) {
                    iconRes = R.drawable.wine_full_icon_24;
                }
            } else {
                iconRes = R.drawable.wine_full_icon_6;
            }
            ImageView imageView = (ImageView) findViewById(ViewIds.iv_gift_icon);
            if (imageView != null) {
                imageView.setImageResource(iconRes);
            }
            int count2 = giftBean.getCount();
            // counts 1, 6, 12 and 24 hide the count label
            boolean hideCount = true;
            if (!(count2 == 1 || count2 == 6 || count2 == 12 || count2 == 24)) {
                hideCount = false;
            }
            TextView textView = (TextView) findViewById(ViewIds.tv_seng_gift_num);
            if (textView != null) {
                // 4 is View.INVISIBLE and 0 is View.VISIBLE. A count of 3 shows "x3", while 12
                // keeps the label hidden but still laid out.
                textView.setVisibility(hideCount ? 4 : 0);
            }
        } else {
            TextView textView2 = (TextView) findViewById(ViewIds.tv_seng_gift_num);
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            }
            BLView bLView2 = (BLView) findViewById(ViewIds.wine_bg);
            if (bLView2 != null) {
                bLView2.setVisibility(View.GONE);
            }
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            // Loads the gift image with the application context rather than this view's context.
            Context context = MainApplication.Companion.getContext();
            String imageUrl = giftBean.getImageUrl();
            ImageView imageView2 = (ImageView) findViewById(ViewIds.iv_gift_icon);
            imageLoader.loadImage(context, imageUrl, imageView2);
        }
        // Sets the count text in both branches; in the wine branch the label may already be
        // hidden.
        setGiftCount(giftBean.getCount());
        slideIn();
        // The 3000 ms delay counts from the start of slide-in, so it includes the 400 ms slide
        // animation.
        postDelayed(this.hideRunnable, 3000L);
    }
}
