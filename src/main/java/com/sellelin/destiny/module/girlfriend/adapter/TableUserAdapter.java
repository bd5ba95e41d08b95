/*
 * Binds TableUserInfoBO items to rows that show an avatar, a nickname, a duration label and a
 * follow button. convert fills each row and attaches a click handler that calls FollowHelper with
 * an action chosen from the item's current status. The callback writes the returned status back
 * into the item, so the next click works from the new value. setFollowStyle draws the button in
 * one of two styles from that status.
 */
package com.sellelin.destiny.module.girlfriend.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.Dimens;
import app.helper.FollowHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.bean.TableUserInfoBO;
import com.sellelin.destiny.module.userhome.bean.FansFollowStatusBean;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.noober.background.drawable.DrawableCreator;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Describe:以桌展示用户的列表
 */
public final class TableUserAdapter extends BaseAdapter<TableUserInfoBO, BaseViewHolder> {

    public TableUserAdapter() {
        // The row layout resource is handed to BaseAdapter, which inflates it for each item.
        super(R.layout.item_room_table_user_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TableUserInfoBO item) {
        // The image is loaded with the application context rather than the row's own context, and
        // a default image is used when no avatar can be shown.
        ImageLoader.INSTANCE.loadImageWithDefault(MainApplication.Companion.getInstance(), item.getAvatar(), (ImageView) helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_nick_name, item.getNickname());
        // The localized duration prefix is joined directly to item.getTime() with no separator
        // added.
        helper.setText(R.id.tv_table_time, MainApplication.Companion.getInstance().getString(R.string.str_duration) + item.getTime());
        final TextView tvFollow = helper.getView(R.id.tv_follow);
        // The style is set on every bind because RecyclerView rows are reused, and a reused view
        // would otherwise keep the previous item's button look.
        setFollowStyle(tvFollow, item.getStatus());
        // A new listener is attached on each bind, replacing the one captured for whatever item
        // the row showed before.
        ClickUtils.INSTANCE.setClickListener(tvFollow, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // 根据当前状态切换关注
                int action = item.getStatus() == 2 ? 1 : 2;
                // Status 2 sends action 1 and any other status sends action 2. For example, status
                // 2 gives action 1, while status 0 gives action 2.
                FollowHelper.INSTANCE.followOrUnfollow(item.getUserID(), action, new Function1<FansFollowStatusBean, Unit>() {
                    @Override
                    public Unit invoke(FansFollowStatusBean data) {
                        // The status returned by the server is stored on the item, so a later
                        // click computes its action from it and not from the value at bind time.
                        item.setStatus(data.getStatus());
                        setFollowStyle((TextView) helper.getView(R.id.tv_follow), data.getStatus());
                        return Unit.INSTANCE;
                    }

                });
                return Unit.INSTANCE;
            }

        });
    }

    /**
     * Both styles use a dp12 corner radius from Dimens. Only state 2 gets the filled style, and
     * every other value, including unknown codes, gets the outlined one.
     */
    private final void setFollowStyle(TextView tv, int state) {
        if (state == 2) {
            // Filled style: an app-color background with white text and the str_follow label.
            final Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(Dimens.instance.getDp12())
                    .setSolidColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_app_color))
                    .build();
            tv.setBackground(drawable);
            tv.setText(MainApplication.Companion.getInstance().getString(R.string.str_follow));
            tv.setTextColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.white));
        } else {
            // Outlined style: a white background with a 1dp grey stroke, converted to pixels by
            // AutoSizeUtils, and grey text with the str_followed label.
            final Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(Dimens.instance.getDp12())
                    .setSolidColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.white))
                    .setStrokeColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_979797))
                    .setStrokeWidth(AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 1f))
                    .build();
            tv.setBackground(drawable);
            tv.setText(MainApplication.Companion.getInstance().getString(R.string.str_followed));
            tv.setTextColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_9896A0));
        }
    }
}
