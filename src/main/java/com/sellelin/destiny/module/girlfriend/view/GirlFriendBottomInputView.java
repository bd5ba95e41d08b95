/*
 * Bottom input bar that inflates its layout in the constructor and holds a room content view
 * reference that is set from outside. setupViews, called once after inflation, has an empty body,
 * so the class adds no behaviour beyond the layout.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelin.destiny.R;

public final class GirlFriendBottomInputView extends ConstraintLayout {
    private GirlfriendRoomContentView mGirlFriendContentView;

    public GirlFriendBottomInputView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(getContext()).inflate(R.layout.activity_girl_friend_bottom_input, this, true);
        setupViews();
    }

    public final GirlfriendRoomContentView getMGirlFriendContentView() {
        return mGirlFriendContentView;
    }

    public final void setMGirlFriendContentView(GirlfriendRoomContentView contentView) {
        this.mGirlFriendContentView = contentView;
    }

    public final void setupViews() {
    }
}
