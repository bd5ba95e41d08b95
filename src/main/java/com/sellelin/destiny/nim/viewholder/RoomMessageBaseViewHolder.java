/*
 * Shared base for the room chat holders. convert drops a null holder or message before handing off
 * to MessageBaseViewHolder, and subclasses read room state from the adapter's contact through
 * isVideoAvailable and getRoomTextColor. isRightMessage is final and returns false, so room
 * messages always take the left-side styling.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class RoomMessageBaseViewHolder extends MessageBaseViewHolder {

    public RoomMessageBaseViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    protected final boolean isRightMessage() {
        return false;
    }

    protected final boolean isVideoAvailable() {
        return getAdapter().getContact().isVideoAvailable();
    }

    /**
     * Maps the contact's room type to a color: 3 gives text_room_msg_normal_fsct, 2 gives
     * text_room_msg_normal_rsll, and any other value gives text_room_msg_normal_mlt.
     */
    public final int getRoomTextColor() {
        return ContextCompat.getColor(
                MainApplication.Companion.getInstance(),
                getAdapter().getContact().getRoomType() == 3 ?
                        R.color.text_room_msg_normal_fsct
                        : getAdapter().getContact().getRoomType() == 2 ?
                        R.color.text_room_msg_normal_rsll
                        : R.color.text_room_msg_normal_mlt
        );
    }

    @Override
    public void onPreConvert() {
        super.onPreConvert();
    }

    /**
     * In edit mode the text is cut to one line that ends in an ellipsis. Otherwise both settings
     * are reset, so a recycled view shows full text again.
     */
    protected final void setTextSingleLine(TextView contentTextView) {
        if (getMAdapter().isEditMode()) {
            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
            contentTextView.setSingleLine(true);
        } else {
            contentTextView.setEllipsize(null);
            contentTextView.setSingleLine(false);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        // An early return skips super.convert entirely when the holder or the message is null.
        if (holder == null) {
            return;
        }
        if (data == null) {
            return;
        }

        super.convert(holder, data, position, isScrolling);
    }
}
