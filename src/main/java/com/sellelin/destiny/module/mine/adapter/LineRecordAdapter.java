/*
 * Lists online-time records grouped by day. Each outer row shows the record's date in the
 * time_yyyyMMdd_2 format and hosts a nested list of that day's online sessions. Each nested row
 * shows a start-end time range and the session's duration. Every bind builds its formatters again
 * from the string resources through TimeUtils.
 */
package com.sellelin.destiny.module.mine.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.mine.bean.OnlineListBO;
import com.sellelin.destiny.module.mine.bean.RecordListBO;
import com.sellelin.destiny.utils.TimeUtils;

import java.util.Date;

public final class LineRecordAdapter extends BaseAdapter<RecordListBO, BaseViewHolder>
    implements LoadMoreModule
{
    public LineRecordAdapter()
    {
        super(R.layout.item_line_record_layout

        );
    }

    @Override
    protected void convert(BaseViewHolder holder,
                           RecordListBO item)
    {
        holder.setText(R.id.tv_date,TimeUtils.getDateFormat
                        (MainApplication.Companion.getInstance().getString(R.string.time_yyyyMMdd_2))
                        .format(new Date(item.getDate())));
        // A fresh child adapter is bound to this row's RecyclerView on every bind and replaces the
        // one a recycled row had; only then is it filled with the day's sessions.
        BaseAdapter adapter =new RecordChildAdapter();
        adapter.bindToRecyclerView((RecyclerView) holder.getView(R.id.rv_record), true);
        adapter.setList(item.getOnlineList());
    }

    /**
     * Declared as an inner, non-static class, so each instance keeps a reference to its enclosing
     * LineRecordAdapter.
     */
    public final class RecordChildAdapter extends BaseAdapter<OnlineListBO, BaseViewHolder>
    {
        public RecordChildAdapter()
        {
            super(R.layout.child_item_record_layout

            );
        }

        @Override
        protected void convert(BaseViewHolder holder,
                               OnlineListBO item)
        {
            // Both ends use the time_HH_mm pattern and are joined with a hyphen; the duration is
            // shown exactly as the item provides it.
            String startTime= TimeUtils.getDateFormat
                    (MainApplication.Companion.getInstance().getString(R.string.time_HH_mm))
                    .format(new Date(item.getStartTimestamp()));
            String endTime= TimeUtils.getDateFormat
                    (MainApplication.Companion.getInstance().getString(R.string.time_HH_mm))
                    .format(new Date(item.getEndTimestamp()));
            holder.setText(R.id.tv_date,startTime+"-"+endTime).setText(R.id.tv_duration,item.getDuration());
        }
    }
}
