/*
 * The profile header for the current user. The constructor inflates view_mine_user_info and wires
 * the click handlers. setData then stores a UserInfoBean, fills the avatar, nickname, gender and
 * age badge, wealth level, follow and fan counts and red-packet hint, and caches part of the photo
 * list. The follow, fans and edit actions run only when the stored user's status is 1, so before
 * setData they do nothing, while the whole-view click still opens the home page.
 */
package com.sellelin.destiny.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.helper.UserRepository;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.userhome.activity.EditPersonalInfoActivity;
import com.sellelin.destiny.module.userhome.activity.FansFollowActivity;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.view.UserNobleNickView;
import com.sellelin.destiny.view.UserWealthLevelView;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MineUserInfoView extends ConstraintLayout {

    private final Lazy deferred;
    /**
     * Holds the latest bean from setData. It is null until the first call, and every status check
     * treats null as not normal.
     */
    private UserInfoBean userInfo;

    public MineUserInfoView(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.deferred = LazyKt.lazy(FemaleChecker.INSTANCE);
        inflate(getContext(), R.layout.view_mine_user_info, this);

        bindClicks();
    }

    private void openEditPersonalInfo() {
        if (!isStatusNormal()) return;
        if (userInfo == null) return;
        EditPersonalInfoActivity.Launcher launcher = EditPersonalInfoActivity.Launcher;
        Context context = getContext();
        launcher.startForResult(context, userInfo);
    }

    private void bindClicks() {

        // Opens the current user's home page, with the id from UserRepository parsed as an int and
        // the bean's red-packet flag (false before setData). A non-numeric id makes parseInt
        // throw. Unlike the follow and fans clicks, this one does not check the status.
        ClickUtils.INSTANCE.setClickListener(this, new Function1<View, Unit> () {
            @Override
            public Unit invoke(@NotNull View it) {
                UserHomePageActivity.IntentLauncher launcher = UserHomePageActivity.launcher;
                Context context = getContext();
                launcher.start(context, Integer.parseInt(app.helper.UserRepository.instance.getUserId()), userInfo != null ? userInfo.showRedPacketTip() : false);
                return Unit.INSTANCE;
            }
        });

        LinearLayoutCompat linearLayoutCompat8 = (LinearLayoutCompat)findViewById(R.id.ll_follow);
        // The follow and fans clicks open the same FansFollowActivity and differ only in the list
        // type passed: 1 here and 2 below.
        ClickUtils.INSTANCE.setClickListener(linearLayoutCompat8, new Function1<View, Unit> () {
            @Override
            public Unit invoke(@NotNull View it) {
                if (!isStatusNormal()) return Unit.INSTANCE;
                FansFollowActivity.Companion launcher = FansFollowActivity.launcher;
                Context context = getContext();
                launcher.start(context, 1, Integer.parseInt(app.helper.UserRepository.instance.getUserId()));
                return Unit.INSTANCE;
            }
        });
        LinearLayoutCompat linearLayoutCompat9 = (LinearLayoutCompat)findViewById(R.id.ll_fans);
        ClickUtils.INSTANCE.setClickListener(linearLayoutCompat9, new Function1<View, Unit> () {
            @Override
            public Unit invoke(@NotNull View it) {
                if (!isStatusNormal()) return Unit.INSTANCE;
                FansFollowActivity.Companion launcher = FansFollowActivity.launcher;
                Context context = getContext();
                launcher.start(context, 2, Integer.parseInt(UserRepository.instance.getUserId()));
                return Unit.INSTANCE;
            }
        });
        Group group = (Group)findViewById(R.id.iv_red_packet_hint);
        // The red-packet hint and the edit text share one action, openEditPersonalInfo. That
        // action also needs a normal status and a stored bean.
        ClickUtils.INSTANCE.setClickListener(group, new Function1<View, Unit> () {
            @Override
            public Unit invoke(@NotNull View it) {
                MineUserInfoView.access$openEditPage(MineUserInfoView.this);
                return Unit.INSTANCE;
            }
        });
        TextView textView = (TextView)findViewById(R.id.tv_edit);
        ClickUtils.INSTANCE.setClickListener(textView, new Function1<View, Unit> () {
            @Override
            public Unit invoke(@NotNull View it) {
                MineUserInfoView.access$openEditPage(MineUserInfoView.this);
                return Unit.INSTANCE;
            }
        });
        UserWealthLevelView userWealthLevelView = (UserWealthLevelView)findViewById(R.id.wealthLevel_view);
        // The wealth level view uses the single shared WealthLevelClickHandler instance, not a
        // listener created for each view.
        ClickUtils.INSTANCE.setClickListener(userWealthLevelView, WealthLevelClickHandler.INSTANCE);
    }

    /**
     * Only status 1 counts as normal. A missing bean, missing inner user info or a null status all
     * give false.
     */
    private boolean isStatusNormal() {
        Integer status = this.userInfo != null && this.userInfo.getUserInfo() != null ? this.userInfo.getUserInfo().getUserStatus() : null;
        return status != null && status == 1;
    }

    /**
     * Keeps only photos whose mtuUrl is null or empty and stores them under MMKV_USER_AVATAR_LIST,
     * scoped by the current user id. Example: three photos with one empty mtuUrl store a one-item
     * list. An empty list stores an empty list, and a null list stores nothing and leaves any
     * earlier value in place.
     */
    private void saveAvatarList(ArrayList<ImageBO> list) {
        if (list == null)
            return;
        ArrayList tempList = new ArrayList();
        for (ImageBO userPhoto : list) {
            String mtuUrl = userPhoto.getMtuUrl();
            boolean emptyUrl = mtuUrl == null || mtuUrl.length() == 0;
            if (emptyUrl)
                tempList.add(userPhoto);
        }
        MmkvStore.INSTANCE.putObject(app.helper.UserRepository.instance.getUserId(), "MMKV_USER_AVATAR_LIST", tempList);
    }

    /**
     * The avatar mark URL comes from the stored bean, so a call made before setData passes no
     * mark.
     */
    public final void setAvatar(@NotNull String url) {
        StatusAnimationImageView statusAnimationImageView = (StatusAnimationImageView)findViewById(R.id.status_image);
        statusAnimationImageView.buildParams(url, 0, 0,
                (this.userInfo == null || this.userInfo.getUserInfo() == null) ? null : this.userInfo.getUserInfo().getAvatarMarkUrl(), false);
    }

    public final void setData(@NotNull UserInfoBean userInfoBean) {
        // Stored first because setAvatar below reads the mark URL from this field.
        this.userInfo = userInfoBean;

        String avatars = userInfoBean.getUserInfo() != null ? userInfoBean.getUserInfo().getAvatar() : "";
        setAvatar(avatars != null ? avatars : "");
        UserNobleNickView userNobleNickView = (UserNobleNickView)findViewById(R.id.tv_nickname);
        String str =  userInfoBean.getUserInfo() == null ? null : userInfoBean.getUserInfo().getNickname();
        String nameplateUrl = userInfoBean.getUserInfo() == null ? null : userInfoBean.getUserInfo().getNameplateUrl();
        userNobleNickView.setNickname(str, nameplateUrl);
        Integer gender = userInfoBean.getUserInfo() == null ? null : userInfoBean.getUserInfo().getGender();
        // Gender 1 shows the male badge, and any other value, including null, shows the female
        // badge. The hidden badge is set to INVISIBLE rather than GONE, so it still keeps its
        // space in the layout.
        if (gender != null && gender == 1) {
            ((BLTextView)findViewById(R.id.tv_gender_female)).setVisibility(View.INVISIBLE);
            ((BLTextView)findViewById(R.id.tv_gender_male)).setVisibility(View.VISIBLE);
            ((BLTextView)findViewById(R.id.tv_gender_male)).setText(String.valueOf(userInfoBean.getUserInfo() == null ? null : userInfoBean.getUserInfo().getAge()));
        } else {
            ((BLTextView)findViewById(R.id.tv_gender_female)).setVisibility(View.VISIBLE);
            ((BLTextView)findViewById(R.id.tv_gender_male)).setVisibility(View.INVISIBLE);
            ((BLTextView)findViewById(R.id.tv_gender_female)).setText(String.valueOf(userInfoBean.getUserInfo() == null ? null : userInfoBean.getUserInfo().getAge()));
        }
        ((UserWealthLevelView)findViewById(R.id.wealthLevel_view)).setLevel(userInfoBean.getUserInfo() == null ? 0 : userInfoBean.getUserInfo().getRealLevel());
        ((TextView)findViewById(R.id.tv_follow)).setText(userInfoBean.getUserInfo() == null ? null : Integer.valueOf((userInfoBean.getUserInfo().getFollowUserCount())).toString());
        ((TextView)findViewById(R.id.tv_fans)).setText(userInfoBean.getUserInfo() == null ? null : Integer.valueOf(userInfoBean.getUserInfo().getFansCount()).toString());
        ((Group)findViewById(R.id.iv_red_packet_hint)).setVisibility(userInfoBean.showRedPacketTip() ? View.VISIBLE : View.GONE);
        // Photo caching runs last. saveAvatarList skips it when the inner info or its photo list
        // is null.
        ArrayList savedList = userInfoBean.getUserInfo() != null ? userInfoBean.getUserInfo().getPhotoList() : null;
        saveAvatarList((ArrayList<ImageBO>) savedList);
    }

    public static final UserInfoBean access$getUserInfoOf(MineUserInfoView $this) {
        return $this.userInfo;
    }

    /**
     * A static bridge that lets the click handlers reach the private openEditPersonalInfo.
     */
    public static final void access$openEditPage(MineUserInfoView $this) {
        $this.openEditPersonalInfo();
    }

    public static final boolean access$isStatusNormalOf(@NotNull MineUserInfoView $this) {
        return $this.isStatusNormal();
    }
}
