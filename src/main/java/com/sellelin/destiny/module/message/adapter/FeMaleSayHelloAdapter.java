/*
 * Binds each MsgChannelBean to an item_female_say_hello row. It sets up the avatar through a new
 * StatusAnimationImageView.Params, sets the nickname, and builds one info line from the age and
 * location joined by " | ". The adapter keeps one scratch list that every bind clears and fills
 * again, so binds must run one at a time.
 */
package com.sellelin.destiny.module.message.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class FeMaleSayHelloAdapter extends BaseAdapter<MsgChannelBean, BaseViewHolder> {

    public FeMaleSayHelloAdapter() {
        super(R.layout.item_female_say_hello);
    }

    /**
     * Reused across binds to avoid a new list per row; it only holds the current row's info parts
     * between clear and join.
     */
    private final List<String> infoParts = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder holder, MsgChannelBean item) {
        StatusAnimationImageView avatarView = holder.getView(R.id.iv_hello_avatar);
        StatusAnimationImageView.Params params = new StatusAnimationImageView.Params();
        params.setAvatarSize(AutoSizeUtils.dp2px(getContext(), 34.0f));
        params.setUrl(item.getAvatar());
        params.setLevel(item.getStatus());
        params.setBaseWidth(34.0f);
        params.setMinOffset(40.0f);
        params.setPlaceholder(item.getLevel());
        params.setMarkUrl(item.getAccount());
        avatarView.setParams(params);
        holder.setText(R.id.tv_nick_name,item.getNickname());
        // Without this clear, the previous row's age and location would carry over into this row's
        // text.
        infoParts.clear();
        // An age of 0 adds no part. With both parts present the text is "<age text> | <location>".
        // With one part there is no separator, and with neither it is empty. getRealLocate() must
        // not return null, since isEmpty is called on it.
        if (item.getAge() != 0) {
            infoParts.add(MainApplication.Companion.getInstance().getString(R.string.str_years,item.getAge()));
        }
        if (!item.getRealLocate().isEmpty()) {
            infoParts.add(item.getRealLocate());
        }
        holder.setText(R.id.tv_location, TextUtils.join(" | ", infoParts));
    }
}
