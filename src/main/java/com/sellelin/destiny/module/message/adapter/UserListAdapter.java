/*
 * Binds searchable user rows with load-more support. Each convert call sets up the status avatar
 * and highlights the current keyword inside the nickname, ignoring case. It also fills the gender
 * and age views and the ID label, then attaches two tap handlers. Tapping the row opens the user's
 * home page. Tapping the avatar goes through UserAvatarClickListener, which may instead report the
 * ID to the listener given to setOnIdSelectedListener.
 */
package com.sellelin.destiny.module.message.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.message.bean.UserBO;
import com.sellelin.destiny.module.room.view.UserGenderAgeAuthView;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.utils.OssImageUrl;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.libpag.PAGView;

@Metadata
public final class UserListAdapter extends BaseQuickAdapter<UserBO, BaseViewHolder> implements LoadMoreModule {

    /**
     * Wraps PagFileLoader in a Kotlin lazy, so the PAG asset is loaded on the first access of the
     * value, not when the adapter is created, and only once after that.
     */
    private final Lazy onlineStatusFile$delegate = LazyKt.lazy(PagFileLoader.instance);
    /**
     * Reassigned on every bind to the avatar view of the row being bound, so it only ever refers
     * to the most recently bound row.
     */
    private StatusAnimationImageView avatarView;
    /**
     * Search text used for highlighting. When it is null, or the nickname has no match, the
     * nickname is shown plain.
     */
    private String keyword;

    /**
     * Receives the user ID as decimal text when an avatar is tapped during a video meeting.
     */
    private Function1<? super String, Unit> onIdSelectedListener;

    public UserListAdapter() {
        // The data list starts empty (BaseQuickAdapter's default).
        super(R.layout.fragement_user_list_item);
    }

    public static final void dispatchSelectedId(UserListAdapter adapter, int id) {
        adapter.emitSelectedId(id);
    }

    /**
     * Does nothing while no listener is set. Otherwise the int ID is passed as its decimal text,
     * so 1024 becomes "1024".
     */
    private final void emitSelectedId(int id) {
        if (onIdSelectedListener != null) {
            onIdSelectedListener.invoke(String.valueOf(id));
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull UserBO item) {

        Integer num;
        Integer num2;

        avatarView = holder.getView(R.id.iv_avatar);
        StatusAnimationImageView.Params params = null;

        // Reuses the Params the view already holds, if it has any, so fields not set below keep
        // their earlier values; otherwise it starts from a new Params.
        if ((avatarView == null ? null : avatarView.getMParams()) == null) {
            params  = new StatusAnimationImageView.Params();
        } else {
            if (avatarView == null) {
                params = null;
            } else {
                params = avatarView.getMParams();
            }
        }

        if (params != null) {
            params.setAvatarSize(AutoSizeUtils.dp2px(this.getContext(), 52f)); // 头像大小
            // The small-size suffix is appended to the URL by string concatenation, so a null
            // avatar becomes the text "null" followed by that suffix.
            params.setUrl(item.getUserAvatar()+ OssImageUrl.getSmallSizeParams());     // 头像地址
            params.setLevel(item.getStatus());
            params.setBaseWidth(52f);
            params.setMinOffset(58f);
            params.setPlaceholder(item.getLevel());
            params.setAvatarMarkUrl(item.getAvatarMarkUrl());
            params.setShowStatus(true);
        }

        if(avatarView != null){
            Intrinsics.checkNotNull(params);
            avatarView.setParams(params);
        }

        String keyword1 = keyword;

        Boolean contains = null;
        // Both strings are lower-cased with Locale.ROOT, so the match ignores case regardless of
        // the device locale. If either string is null, contains stays null and no highlight is
        // made.
        if (keyword1 != null && item.getNickName() != null) {
            String nickName = item.getNickName();
            Locale locale = Locale.ROOT;
            String nickName1 = nickName.toLowerCase(locale);
            String keyword = keyword1.toLowerCase(locale);
            contains = StringsKt.contains(nickName1, keyword, false);
        }

        if (Intrinsics.areEqual(contains, true)) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            String lowerKeyword;
            String s = keyword;
            if (s == null) {
                lowerKeyword = null;
            } else {
                lowerKeyword = s.toLowerCase(Locale.ROOT);
            }
            String nickName = item.getNickName();
            Integer startIndex = null;
            if (lowerKeyword != null && nickName != null) {
                String nickName2 = nickName.toLowerCase(Locale.ROOT);
                // position of the keyword inside the lower-cased nickname
                startIndex = Integer.valueOf(StringsKt.indexOf(nickName2, lowerKeyword, 0, false));
            }
            // The end is one past the last matched character. For keyword "An" in nickname
            // "Joanna", the search for "an" in "joanna" gives start 2 and end 2 + 2 = 4, so
            // characters 2 and 3 are colored.
            Integer endIndex = null;
            if (startIndex != null) {
                int integer = startIndex;
                String keyword2 = keyword;
                Integer length = null;
                if (keyword2 != null) {
                    length = Integer.valueOf(keyword2.length());
                }
                Intrinsics.checkNotNull(length);
                endIndex =  integer + length;
            }
            // The span is set on the original nickname, using positions found in its lower-cased
            // copy.
            sb.append(item.getNickName());
            if (startIndex != null) {
                if (endIndex != null) {
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                    // either edge of the match.
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3355")), startIndex, endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.setText(R.id.tv_nickname, sb);
        } else {
            holder.setText(R.id.tv_nickname, item.getNickName());
        }

        PAGView onlineStatusView = (PAGView) holder.getView(R.id.pag_online_status);
        UserGenderAgeAuthView ageGenderView = (UserGenderAgeAuthView) holder.getView(R.id.user_age_gender);
        ageGenderView.setNeedShowGender(false);
        Integer gender = item.getGender();
        // A null gender is passed as 1 and a null age as 0.
        UserGenderAgeAuthView.update$default(ageGenderView, gender != null ? gender : 1, (num = item.getAge()) != null ? num : 0, item.getAuthInfo(), false, 8, null);
        Integer gender1 = item.getGender();
        // Gender 1 shows the male label and gender 2 the female one. Any other value hides both
        // labels. INVISIBLE keeps the hidden label's space in the layout.
        if (gender1 == null || gender1 != 1) {
            Integer gender2 = item.getGender();
            if (gender2 != null && gender2 == 2) {
                holder.setText(R.id.tv_gender_female, String.valueOf((num2 = item.getAge()) != null ? num2 : 0));
                holder.getView(R.id.tv_gender_male).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_gender_female).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_gender_male).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_gender_female).setVisibility(View.INVISIBLE);
            }
        } else {
            Integer age = item.getAge();
            holder.setText(R.id.tv_gender_male, String.valueOf(age != null ? age : 0));
            holder.getView(R.id.tv_gender_male).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_gender_female).setVisibility(View.INVISIBLE);
        }


        // A null ID shows "ID  " with nothing after it.
        holder.setText(R.id.tv_user_id, "ID  " + (item.getID() == null ? "" : item.getID()));

        // Tapping the row always opens the user home page.
        ClickUtils.INSTANCE.setClickListener(holder.getView(R.id.user_wrap), new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public void onClick(@NotNull View it) {
                    // item is captured on each bind, so a recycled row gets a new listener for the
                    // user bound at that time.
                    UserHomePageActivity.launcher.start(UserListAdapter.this.getContext(), item.getUserID(), false);
                }
            });

        // Gives the avatar its own listener, capturing this row's item and this adapter, so the
        // video-meeting check runs at tap time.
        ClickUtils.INSTANCE.setClickListener(holder.getView(R.id.iv_avatar), new UserAvatarClickListener(item, this));
    }


    /**
     * Only stores the text. Rows already on screen keep their old highlight until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public final void setKeyword(@Nullable String keyword) {
        this.keyword = keyword;
    }

    /**
     * Passing null removes the listener, so later avatar taps during a video meeting report
     * nothing.
     */
    public final void setOnIdSelectedListener(@Nullable Function1<? super String, Unit> listener) {
        onIdSelectedListener = listener;
    }
}
