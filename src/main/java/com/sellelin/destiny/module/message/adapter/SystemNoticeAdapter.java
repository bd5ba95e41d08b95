/*
 * Shows system notices in system_list_item rows with load-more support. Title and content are
 * shown as given, the time goes through formatTime, and an unread dot stays visible unless the
 * notice is marked read.
 */
package com.sellelin.destiny.module.message.adapter;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.message.bean.SystemNoticeBO;
import com.sellelin.destiny.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class SystemNoticeAdapter extends BaseAdapter<SystemNoticeBO, BaseViewHolder> implements LoadMoreModule {
    public SystemNoticeAdapter() {
        super(R.layout.system_list_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull SystemNoticeBO item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        // A null time sets the time text to null without calling formatTime.
        String time = item.getTime();
        holder.setText(R.id.tv_time, time == null ? null : formatTime(time));
        // isRead is compared to true, so a null value counts as unread and shows the dot.
        if (Intrinsics.areEqual(item.isRead(), true)) {
            holder.setVisible(R.id.tv_doll, false);
        } else {
            holder.setVisible(R.id.tv_doll, true);
        }
    }

    @NotNull
    public final String formatTime(@NotNull String time) {
        // The string must hold whole seconds as decimal digits, or parseLong throws. Multiplying
        // by 1000 gives the milliseconds Date expects, so "1700000000" becomes 1700000000000.
        long timeStamp = Long.parseLong(time);
        Date date = new Date(timeStamp * 1000L);
        SimpleDateFormat simpleDateFormat = TimeUtils.getDateFormat(MainApplication.Companion.getInstance().getString(R.string.time_yyyyMMddHHmm_1));
        String dateString = simpleDateFormat.format(date);
        return dateString;
    }

}
