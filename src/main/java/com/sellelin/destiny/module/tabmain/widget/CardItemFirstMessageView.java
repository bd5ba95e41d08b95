/*
 * Wraps a vertical RecyclerView that holds exactly one first-message row. Each setMessage call
 * passes the size to the adapter and replaces its whole list with a new one-item list.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.tabmain.adapter.ViewFirstMessageAdapter;
import com.sellelin.destiny.module.tabmain.bean.FirstMessageBO;

import java.util.ArrayList;
import java.util.List;

/**
 * The first message a card's user sent (text, image or audio), shown on the card through
 * ViewFirstMessageAdapter.
 */
public final class CardItemFirstMessageView extends FrameLayout {
    private final ViewFirstMessageAdapter adapter = new ViewFirstMessageAdapter();

    public CardItemFirstMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout, so the RecyclerView is then found
        // inside this view.
        LayoutInflater.from(context).inflate(R.layout.view_card_item_first_message, this);
        RecyclerView recyclerView = findViewById(R.id.rv_first_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * The container height sizes image rows (the adapter's parent width).
     */
    public final void setMessage(int containerHeight, FirstMessageBO message) {
        // The size is set before the list, so the rows rebound after setList use the new value.
        this.adapter.setParentWidth(containerHeight);
        List<FirstMessageBO> list = new ArrayList<>();
        list.add(message);
        this.adapter.setList(list);
    }
}
