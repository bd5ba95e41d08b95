/*
 * Builds Runnables that refresh a RoomTitleView's online-count label. Each invoke returns a new
 * Runnable bound to the view held by the factory. Running it reads the view's current room info,
 * adds the audience list size to the online member count, and writes the formatted total into the
 * tv_audience_count text view.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.widget.TextView;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.noober.background.view.BLTextView;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class AudienceCountRunnableFactory extends Lambda<Runnable> implements Function0<Runnable> {
    /**
     * The view whose room info is read and whose count label is written; it is fixed at
     * construction.
     */
    final RoomTitleView roomTitleView;

    /**
     * Missing room info or a null audience list counts as zero on either side. For example, 3
     * audience entries and an online count of 12 show 15 through str_online_format. Throws if the
     * view is null.
     */
    private static final void updateOnlineText(RoomTitleView roomTitleView) {
        Intrinsics.checkParameterIsNotNull(roomTitleView, "this$0");
        EnterGirlFriendBean mRoomInfo = roomTitleView.getMRoomInfo();
        List<RoomMemberBO> list = null;
        Integer size;
        if (mRoomInfo != null) {
            list = mRoomInfo.getAudienceList();
        }
        int i = 0;
        if (list == null) {
            size = 0;
        } else {
            size = Integer.valueOf(list.size());
        }
        int intValue = size.intValue();
        EnterGirlFriendBean mRoomInfo2 = roomTitleView.getMRoomInfo();
        Integer onlineMemberCount;
        if (mRoomInfo2 == null) {
            onlineMemberCount = null;
        } else {
            onlineMemberCount = Integer.valueOf(mRoomInfo2.getOnlineMemberCount());
        }
        if (onlineMemberCount != null) {
            i = onlineMemberCount.intValue();
        }
        i += intValue;
        TextView audienceCountView = (BLTextView) roomTitleView.findViewById(ViewIds.tv_audience_count);
        // If the view has no tv_audience_count child, the total is still computed but nothing is
        // shown.
        if (audienceCountView != null) {
            audienceCountView.setText(MainApplication.Companion.getContext().getString(R.string.str_online_format, new Object[]{Integer.valueOf(i)}));
        }
    }

    AudienceCountRunnableFactory(RoomTitleView roomTitleView) {
        super(0);
        this.roomTitleView = roomTitleView;
    }

    @Override
    public final Runnable invoke() {
        final RoomTitleView roomTitleView = this.roomTitleView;
        return new Runnable() {
            @Override
            public final void run() {
                AudienceCountRunnableFactory.updateOnlineText(roomTitleView);
            }
        };
    }
}
