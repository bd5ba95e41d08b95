/*
 * Fills a card's user block in bindData and keeps the user id for the click listener set up once
 * in the constructor. The hook and the id are both read at click time, so setHandleClickEvent and
 * bindData may be called in any order before a tap. Before bindData the id is 0 and a tap opens
 * nothing.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixveno.baselibrary.common.ClickUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.tabmain.bean.ActivityInfoBO;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Name, age, place and self-introduction of a card's user, with the activity line when there is
 * one. A click opens the user's home page unless the click hook takes it (returns true).
 */
public final class CardItemUserInfoView extends LinearLayout {
    private Function0<Boolean> handleClickEvent;
    private int userId;

    public CardItemUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_card_item_user_info, this);
        ClickUtils.setClickListener(this, view -> {
            Function0<Boolean> hook = this.handleClickEvent;
            // Boolean.TRUE.equals treats a null result from the hook like false, so the home page
            // still opens; only a hook returning true takes the click.
            if ((hook == null || !Boolean.TRUE.equals(hook.invoke())) && this.userId != 0) {
                UserHomePageActivity.launcher.start(getContext(), this.userId, false);
            }
            return Unit.INSTANCE;
        });
    }

    public final void setHandleClickEvent(Function0<Boolean> handleClickEvent) {
        this.handleClickEvent = handleClickEvent;
    }

    public final void bindData(UserHomeInfoBO userInfo, ActivityInfoBO activeInfo) {
        this.userId = userInfo.getId();
        ((TextView) findViewById(R.id.tv_card_nickname)).setText(userInfo.getNickname());
        ((TextView) findViewById(R.id.tv_card_age)).setText(String.valueOf(userInfo.getAge()));
        TextView locate = findViewById(R.id.tv_card_locate);
        String place = userInfo.getLocate();
        locate.setText(place);
        // Place and introduction each collapse with GONE when null or empty, so no blank line is
        // left in the vertical layout.
        locate.setVisibility(place == null || place.isEmpty() ? View.GONE : View.VISIBLE);
        TextView detail = findViewById(R.id.tv_card_detail);
        String text = userInfo.getDetail();
        detail.setText(text);
        detail.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        TextView active = findViewById(R.id.tv_card_active);
        // A missing activity, or one with empty content, hides the line. Otherwise the text is set
        // and the line shown again, which matters when the view is rebound for another user.
        if (activeInfo == null || activeInfo.getContent().isEmpty()) {
            active.setVisibility(View.GONE);
        } else {
            active.setText(activeInfo.getContent());
            active.setVisibility(View.VISIBLE);
        }
    }
}
