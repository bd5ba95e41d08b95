/*
 * Adapts chat messages for a RecyclerView, taking the list view and the view-holder classes from a
 * ChatContact. At construction each holder class is registered with a view type equal to its index
 * in the list, all sharing one layout. getViewType maps a message back to a type through the class
 * the contact picks for it. While binding, content views get a touch listener that records an
 * anchor point at the bubble's edge in touchX and touchY, which callers read after a touch.
 * Toggling edit mode rebinds every row, and offsets are stored under each message's uuid, the same
 * key used for item identity.
 */
package com.sellelin.destiny.nim.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.sellelin.destiny.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.chat.messages.ChatContact;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;

@Metadata
public final class MessageListAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {

    private final ChatContact contact;

    /**
     * Maps each holder class to its view type index; LinkedHashMap keeps the registration order.
     */
    private final Map<Class<? extends RecyclerViewHolder<?, ?, ?>>, Integer> itemTypeMap = new LinkedHashMap();

    /**
     * Float offsets keyed by message uuid; a second put for the same message replaces the first.
     */
    private final Map<String, Float> messageOffsets = new LinkedHashMap();

    private final int layoutId;

    private float touchX;
    private float touchY;

    private boolean editMode;

    public MessageListAdapter(ChatContact mContact, int layoutId) {
        super(mContact.getMessageListView(), null);
        this.contact = mContact;
        this.layoutId = layoutId;

        List<Class<? extends RecyclerViewHolder<?, ?, ?>>> itemTypes = mContact.getViewHolderClasses();
        // A null class list leaves no view types registered. For example, classes [A, B] give A
        // type 0 and B type 1. A class listed twice keeps its later index in the map, although
        // addItemType runs for both entries.
        if (itemTypes != null) {
            int index = 0;
            for (Class<? extends RecyclerViewHolder<?, ?, ?>> t : itemTypes) {
                itemTypeMap.put(t, index);
                addItemType(index, layoutId, t);
                index++;
            }
        }
    }

    @Override
    protected int getViewType(IMMessage item) {
        Integer itemType = itemTypeMap.get((contact.getViewHolderClass(item)));
        // A message whose holder class was never registered gets view type -1.
        return itemType == null ? -1 : itemType;
    }

    @SuppressLint("ClickableViewAccessibility")
    private final void bindTouchListener(View view, IMMessage data) {
        if (view != null) {
            view.setOnTouchListener((View v, MotionEvent event) -> {
                // Only the initial press with nonzero raw coordinates updates the anchor; moves
                // and releases pass through unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getRawX() != 0f && event.getRawY() != 0f) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // The anchor is the view's left edge for incoming messages and its right edge
                    // otherwise, including when data is null. For example, an outgoing bubble at
                    // screen x 40 that is 200 wide gives touchX 240. touchY is always the view's
                    // top edge.
                    if ((data == null ? null : data.getDirect())
                            == MsgDirectionEnum.In) {
                        this.setTouchX(location[0]);
                    } else {
                        this.setTouchX(location[0] + view.getWidth());
                    }
                    this.setTouchY(location[1]);
                }
                // Returning false leaves the event unconsumed, so clicks and long presses on the
                // view still fire.
                return false;
            });

        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void convert(BaseViewHolder holder, IMMessage data, int position, boolean isFromHeader) {
        super.convert(holder, data, position, isFromHeader);

        // A layout may lack some of these three views. findViewById then returns null and
        // bindTouchListener skips it. Binding a recycled row again replaces the listener set
        // earlier.
        bindTouchListener(holder == null ? null : holder.itemView.findViewById(R.id.tv_content), data);
        bindTouchListener(holder == null ? null : holder.itemView.findViewById(R.id.con_image_msg), data);
        bindTouchListener(holder == null ? null : holder.itemView.findViewById(R.id.bcl_content), data);

    }

    public final ChatContact getContact() {
        return this.contact;
    }

    public final float getTouchX() {
        return this.touchX;
    }

    public final void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public final float getTouchY() {
        return this.touchY;
    }

    public final void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public final boolean isEditMode() {
        return this.editMode;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rows are rebound so every item reflects the new mode.
        this.notifyDataSetChanged();
    }

    @Override
    protected String getItemKey(IMMessage item) {
        // The uuid is the item key, so two messages with the same uuid count as one item.
        String uuid = item.getUuid();
        return uuid;
    }

    public final void putMessageOffset(IMMessage message, float offset) {
        Map<String, Float> messageOffsets = this.messageOffsets;
        String uuid = message.getUuid();
        messageOffsets.put(uuid, Float.valueOf(offset));
    }
}
