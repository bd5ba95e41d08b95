/*
 * Binds one task-centre list row from a task item: it picks an icon from the task's type and fills
 * in the name and tip. It then shows either a finished label or the award text with its go-to
 * arrow, depending on the task's status. The adapter also supports load-more paging.
 */
package com.sellelin.destiny.module.taskCenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.taskCenter.bean.TaskBO;

public final class TaskAdapter extends BaseAdapter<TaskBO, BaseViewHolder> implements LoadMoreModule {
    /**
     * Each row is inflated from the item_task layout.
     */
    public TaskAdapter() {
        super(R.layout.item_task);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskBO taskBO) {
        // Types 2 to 7 map to their own icons. Any other type leaves 0, which names no resource,
        // so the icon view gets no image from this call.
        int iconRes = 0;
        switch (taskBO.getType()) {
            case 2:
                iconRes = R.drawable.icon_task_auth_real;
                break;
            case 3:
                iconRes = R.drawable.icon_task_auth_real_name;
                break;
            case 4:
                iconRes = R.drawable.icon_task_complete_photo_album;
                break;
            case 5:
                iconRes = R.drawable.icon_task_fill_the_opinions_of_friend;
                break;
            case 6:
                iconRes = R.drawable.icon_task_complete_basic_information;
                break;
            case 7:
                iconRes = R.drawable.icon_task_complete_other_information;
                break;
        }
        ((ImageView) baseViewHolder.getView(R.id.iv_task_icon)).setImageResource(iconRes);
        ((TextView) baseViewHolder.getView(R.id.tv_task_name)).setText(taskBO.getTaskName());
        ((TextView) baseViewHolder.getView(R.id.tv_task_desc)).setText(taskBO.getTaskTip());
        // Status 2 is the same test as isTaskComplete. Each branch sets all three visibilities
        // because row views are reused, and a row left over from a finished task must not keep its
        // finished label.
        if (2 == taskBO.getStatus()) {
            ((ImageView) baseViewHolder.getView(R.id.iv_to_finish_task)).setVisibility(View.GONE);
            ((TextView) baseViewHolder.getView(R.id.tv_task_award)).setVisibility(View.GONE);
            ((TextView) baseViewHolder.getView(R.id.tv_finished)).setVisibility(View.VISIBLE);
            // A finished row returns early, so its award text is hidden but never rewritten.
            return;
        }
        ((ImageView) baseViewHolder.getView(R.id.iv_to_finish_task)).setVisibility(View.VISIBLE);
        ((TextView) baseViewHolder.getView(R.id.tv_task_award)).setVisibility(View.VISIBLE);
        ((TextView) baseViewHolder.getView(R.id.tv_finished)).setVisibility(View.GONE);
        ((TextView) baseViewHolder.getView(R.id.tv_task_award)).setText(taskBO.getAward());
    }
}
