package com.sellelin.destiny.module.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Avatars of the given chats laid over each other from left to right (at most MAX_COUNT, the
 * first on top), as in "these people said hello today".
 */
public final class StatusOverlyAvatarView extends FrameLayout {
    private static final int MAX_COUNT = 3;
    private static final float AVATAR_DP = 28f;
    private static final float STEP_DP = 18f;

    public StatusOverlyAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDataList(List<MsgChannelBean> dataList) {
        removeAllViews();
        int count = Math.min(dataList.size(), MAX_COUNT);
        int size = AutoSizeUtils.dp2px(getContext(), AVATAR_DP);
        int step = AutoSizeUtils.dp2px(getContext(), STEP_DP);
        // Added last-to-first, so the first avatar is drawn on top.
        for (int i = count - 1; i >= 0; i--) {
            CircleImageView avatar = new CircleImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i * step;
            addView(avatar, params);
            ImageLoader.loadImageWithDefault(getContext(), Intrinsics.stringPlus(dataList.get(i).getAvatar(), OssImageUrl.getSmallSizeParams()), avatar);
        }
    }
}
