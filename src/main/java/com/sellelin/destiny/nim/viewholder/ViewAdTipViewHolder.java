/*
 * Renders a centered tip row in a chat with two actions: watch a rewarded ad, or go recharge. Each
 * click first sends a numbered event through the adapter's tips helper, along with the session id
 * stripped of its key prefix. The ad action then shows a rewarded ad through RewardAds. On reward
 * it toasts the coin amount, re-enables the clicked layout after a delay and loads the next ad.
 * Time, avatar, row click and long click are all switched off.
 */
package com.sellelin.destiny.nim.viewholder;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.MainThread;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixveno.baselibrary.common.ClickUtils;

import app.helper.RewardAds;
import app.helper.UserRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewAdTipViewHolder extends BaseChatMsgViewHolder  {

    public ViewAdTipViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_ad_tip_item;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isLastMessage) {
        // Null and empty content both map to the empty string, so the tip view is always given a
        // non-null value.
        CharSequence sequence = message.getContent() == null || message.getContent().length() == 0 ? "" : message.getContent();
        TextView tvTipMessage = holder.getView(R.id.tv_tip_message);
        tvTipMessage.setText(sequence);
        View watchAdLayout = holder.getView(R.id.ll_view_ad);
        // Listeners are attached on every bind, so each lambda captures the message currently
        // bound to this holder.
        ClickUtils.INSTANCE.setClickListener(watchAdLayout, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // Event 1019 is sent before the ad is shown, keyed by the session id with its key
                // prefix removed.
                getMAdapter().getContact().getMessagePanel().getTipsHelper().dispatchEvent(1019,getContext(), UserRepository.INSTANCE.removeKeyPrefix(message.getSessionId()));
                // The reward callback receives the same clicked layout, so onAdRewarded can
                // re-enable that exact view.
                RewardAds.INSTANCE.showAd(getContext(), watchAdLayout, rewardItem -> onAdRewarded(watchAdLayout, rewardItem));
                return Unit.INSTANCE;
            }

            // Shows the toast with the reward coin count and re-enables the view after 1000 ms. It
            // then starts loading the next ad.
            private final void onAdRewarded(View clickView, RewardItem it) {
                ToastUtils.showLong(MainApplication.Companion.getApplication().getString(R.string.str_watch_ad_earn_coin_txt, RewardAds.INSTANCE.getRewardCoins()));
                MainThread.postDelayed(() -> {
                    enableView(clickView);
                }, 1000);
                // 加載廣告，后两个参数取默认值
                RewardAds.INSTANCE.loadAd(getContext(), new FullScreenContentCallback() {}, null, null);
            }

            // enableView only sets the view enabled, and it is reached only through the delayed
            // post after a reward.
            private final void enableView(View clickView) {
                clickView.setEnabled(true);
            }
        });
        View goReChargeLayout = holder.getView(R.id.ll_go_recharge);
        ClickUtils.INSTANCE.setClickListener(goReChargeLayout, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // The recharge action only sends event 1020 with the prefix-stripped session id.
                // This holder does nothing else on that tap.
                getMAdapter().getContact().getMessagePanel().getTipsHelper().dispatchEvent(1020,getContext(), UserRepository.INSTANCE.removeKeyPrefix(message.getSessionId()));
                return Unit.INSTANCE;
            }
        });

    }

    /**
     * Row-level click and long click report false; the only actions are the listeners on the two
     * inner layouts.
     */
    @Override
    public boolean canClick() {
        return false;
    }

    @Override
    public boolean canLongClick() {
        return false;
    }

    @Override
    public boolean needShowTime(IMMessage message) {
        return false;
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

}
