package com.sellelin.destiny.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the tasks still to do, shown one per row in the settings header's
 * AutoPollRecyclerView. That view scrolls to the next position every few seconds without end, so
 * the rows repeat: position n shows name n modulo the number of names.
 */
public final class RealPeopleAdapter extends RecyclerView.Adapter<RealPeopleAdapter.ViewHolder> {
    private final Context context;
    private List<String> data;

    public RealPeopleAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public final List<String> getData() {
        return data;
    }

    public final void setData(List<String> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_real_people, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(data.get(position % data.size()));
    }

    /** Endless when there are names to show, empty otherwise. */
    @Override
    public int getItemCount() {
        return data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_task_name);
        }
    }
}
