/*
 * Binds accost/apply entries to rows that show the sender's avatar, nickname, gender-age-auth
 * badge and message text. A star icon marks status 1. Tapping the avatar or the nickname goes
 * through the static onItemClick bridge to openUserHome, which starts the user's home page when a
 * numeric id exists. LoadMoreModule lets the base adapter page in more rows.
 */
package com.sellelin.destiny.module.tabmain.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.room.view.UserGenderAgeAuthView;
import com.sellelin.destiny.module.tabmain.bean.ApplyListBO;
import com.sellelin.destiny.module.tabmain.bean.AuthorInfoBO;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class AccostListAdapter extends BaseAdapter<ApplyListBO, BaseViewHolder> implements LoadMoreModule {
    /**
     * Every row inflates item_accost_list.
     */
    public AccostListAdapter() {
        super(R.layout.item_accost_list);
    }

    /**
     * Static entry point used by the click callbacks in convert; it only forwards to the private
     * openUserHome.
     */
    public static final void onItemClick(AccostListAdapter adapter, ApplyListBO bo) {
        adapter.openUserHome(bo);
    }

    /**
     * Returns without navigating when either the user info or its id is null. A non-numeric id
     * makes Integer.parseInt throw NumberFormatException.
     */
    private final void openUserHome(ApplyListBO bo) {
        AuthorInfoBO userInfo = bo.getUserInfo();
        String id = userInfo == null ? null : userInfo.getId();
        if (id == null) {
            return;
        }
        UserHomePageActivity.launcher.start(getContext(), Integer.parseInt(id), false);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyListBO item) {
        ImageLoader instance = ImageLoader.INSTANCE;
        Context context = getContext();
        AuthorInfoBO userInfo = item.getUserInfo();
        // Appends the small-size parameters to the avatar URL. Intrinsics.stringPlus turns a null
        // avatar into the text null, so a missing user still yields a string for
        // loadImageWithDefault.
        instance.loadImageWithDefault(context, Intrinsics.stringPlus(userInfo == null ? null : userInfo.getAvatar(), OssImageUrl.getSmallSizeParams()), (ImageView) holder.getView(R.id.iv_avatar));
        int i = R.id.tv_nick_name;
        AuthorInfoBO userInfo2 = item.getUserInfo();
        holder.setText(i, userInfo2 == null ? null : userInfo2.getNickname());
        holder.setText(R.id.tv_talk_time, item.getContent());
        UserGenderAgeAuthView userGenderAgeAuthView = (UserGenderAgeAuthView) holder.getView(R.id.view_gender_age_auth);
        AuthorInfoBO userInfo3 = item.getUserInfo();
        // With no user info the badge gets gender 1 and age 0 as defaults.
        int gender = userInfo3 == null ? 1 : userInfo3.getGender();
        AuthorInfoBO userInfo4 = item.getUserInfo();
        int age = userInfo4 == null ? 0 : userInfo4.getAge();
        AuthorInfoBO userInfo5 = item.getUserInfo();
        userGenderAgeAuthView.update(gender, age, userInfo5 == null ? null : userInfo5.getAuthInfo(), false);
        // The drawable is cleared in the else branch because rows are recycled; without it a
        // reused row would keep the star from an earlier status-1 item.
        if (item.getStatus() == 1) {
            ((TextView) holder.getView(R.id.tv_talk_time)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pink_star, 0, 0, 0);
        } else {
            ((TextView) holder.getView(R.id.tv_talk_time)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The avatar and the nickname get the same callback, so either one opens the author's home
        // page for the item bound here.
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        clickUtils.setClickListener(holder.getView(R.id.iv_avatar), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                AccostListAdapter.onItemClick(AccostListAdapter.this, item);
                return Unit.INSTANCE;
            }
        });
        clickUtils.setClickListener(holder.getView(R.id.tv_nick_name), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                AccostListAdapter.onItemClick(AccostListAdapter.this, item);
                return Unit.INSTANCE;
            }
        });
    }
}
