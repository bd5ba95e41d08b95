/*
 * Binds one leaderboard row: the rank, an animated avatar, the nickname with its nameplate, a
 * gender and age badge, and the rose count. Ranks 2 and 3 show image badges, and every other rank
 * shows a two-digit number. The avatar view's params are reused when present and filled in again
 * on every bind.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.room.view.UserGenderAgeAuthView;
import com.sellelin.destiny.module.userhome.bean.RankBO;
import com.sellelin.destiny.view.UserNobleNickView;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class RoseManBillboardAdapter extends BaseAdapter<RankBO, BaseViewHolder> {

    public RoseManBillboardAdapter() {
        super(R.layout.item_rose_man_billboard_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RankBO rankBO) {
        ImageView numIcon = baseViewHolder.getView(R.id.iv_num);
        TextView numTxt = baseViewHolder.getView(R.id.tv_num);
        StatusAnimationImageView ivAvatar = baseViewHolder.getView(R.id.iv_avatar);
        UserNobleNickView tvName = baseViewHolder.getView(R.id.tv_name);
        UserGenderAgeAuthView ageAuthView = baseViewHolder.getView(R.id.age_view);
        TextView tvRoseCount = baseViewHolder.getView(R.id.tv_rose_count);

        // Only ranks 2 and 3 have badge images. Rank 1 and any other rank fall through to the
        // numbered text.
        switch (rankBO.getRank()) {
            case 2: {
                numIcon.setVisibility(View.VISIBLE);
                numTxt.setVisibility(View.GONE);
                numIcon.setImageResource(R.drawable.rose_man_num_two);
            }
            break;
            case 3: {
                numIcon.setVisibility(View.VISIBLE);
                numTxt.setVisibility(View.GONE);
                numIcon.setImageResource(R.drawable.rose_man_num_three);
            }
            break;
            default: {
                numIcon.setVisibility(View.GONE);
                numTxt.setVisibility(View.VISIBLE);
                // Ranks below ten get a leading zero: rank 1 shows "01" and rank 7 shows "07",
                // while rank 12 shows "12".
                if (rankBO.getRank() < 10) {
                    numTxt.setText("0" + rankBO.getRank());
                } else {
                    numTxt.setText(rankBO.getRank() + "");
                }
            }
            break;
        }

        // The avatar view's current params are reused if it has them, so a recycled row updates
        // its old params instead of making new ones.
        StatusAnimationImageView.Params params = ivAvatar.getMParams();
        if (ivAvatar.getMParams() == null) {
            params = new StatusAnimationImageView.Params();
        }
        if (params != null) {
            // The avatar is 44dp in pixels, matching the base width of 44 set below.
            params.setAvatarSize(AutoSizeUtils.dp2px(getContext(), 44f));
            params.setUrl(rankBO.getAvatar());
            params.setLevel(1);
            // The offset is set from the gender value and the placeholder from the level value, as
            // the avatar view expects.
            params.setOffset(rankBO.getGender());
            params.setBaseWidth(44f);
            params.setMinOffset(50f);
            params.setPlaceholder(rankBO.getLevel());
            params.setAvatarMarkUrl(rankBO.getAvatarMarkUrl());
        }
        ivAvatar.setParams(params);

        tvName.setNickname(rankBO.getNickName(), rankBO.getNameplateUrl());
        // The badge is updated with gender and age, null and false for the other two arguments.
        ageAuthView.update(rankBO.getGender(), rankBO.getAge(), null, false);

        tvRoseCount.setText(String.valueOf(rankBO.getRoseCount()));
    }
}
