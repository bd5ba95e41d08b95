/*
 * Renders each task row with a label of the form "description(finished/total)", a one-based row
 * number and a status area. The status area shows either an action button or a colored status
 * text, depending on the task's status code. The divider line is hidden on the final row only, so
 * the list ends without a trailing separator.
 */
package com.sellelin.destiny.module.task.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.task.bean.TaskList;

import kotlin.Metadata;

@Metadata
public final class TaskListAdapter extends BaseAdapter<TaskList, BaseViewHolder> {
    public TaskListAdapter() {
        super(R.layout.item_task_detail);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskList taskList) {
        // For a task described as "Invite" with 1 of 3 steps done, the label reads "Invite(1/3)".
        baseViewHolder.setText(R.id.tv_task_name, taskList.getDescription() + '(' + taskList.getFinishedProcess() + '/' + taskList.getProcess() + ')');
        int status = taskList.getStatus();
        // Status 1 shows the button and hides the text, 2 shows the finished text and 3 shows the
        // reviewing text; only these three codes touch the button and state views.
        if (status == 1) {
            baseViewHolder.setGone(R.id.tv_button, false);
            baseViewHolder.setGone(R.id.tv_state, true);
        } else if (status != 2) {
            if (status == 3) {
                baseViewHolder.setGone(R.id.tv_button, true);
                baseViewHolder.setGone(R.id.tv_state, false);
                baseViewHolder.setText(R.id.tv_state, MainApplication.Companion.getInstance().getString(R.string.str_reviewing));
                baseViewHolder.setTextColor(R.id.tv_state, Color.parseColor("#FF7F31"));
            }
        } else {
            baseViewHolder.setGone(R.id.tv_button, true);
            baseViewHolder.setGone(R.id.tv_state, false);
            baseViewHolder.setText(R.id.tv_state, MainApplication.Companion.getInstance().getString(R.string.str_task_finished));
            baseViewHolder.setTextColor(R.id.tv_state, Color.parseColor("#00C536"));
        }
        // The position is compared with the item count, so only the last row loses its divider.
        if (baseViewHolder.getAdapterPosition() == getItemCount() - 1) {
            baseViewHolder.setGone(R.id.v_line, true);
        } else {
            baseViewHolder.setGone(R.id.v_line, false);
        }
        // The displayed number is the adapter position plus one, so the first row reads "1".
        View view = baseViewHolder.getView(R.id.tv_number);
        ((TextView) view).setText(String.valueOf(baseViewHolder.getAdapterPosition() + 1));
    }
}
