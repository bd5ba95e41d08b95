/*
 * Final step of the authentication flow: it hosts LoadAvatarFragment in fl_container_avatar and
 * saves the auth info when the user taps finish. The UserAuthPostInfoBO is read from the
 * "USER_AUTH_POST_INFO" extra. The right banner button, enabled from the start, asks the fragment
 * for its images through withImages. In that callback it marks the info as filled and stores it in
 * MmkvStore under the current user's id. The button then posts EVENT_AUTH_POST_INFO_SAVE_SUCCESS
 * and finishes right after withImages returns, so whether the save has happened by then depends on
 * when the fragment runs the callback.
 */
package com.sellelin.destiny.module.authentication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.resources.ViewIds;
import app.auth.holder.AuthAvatarHolder;
import app.helper.UserRepository;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.authentication.bean.UserAuthPostInfoBO;
import com.sellelin.destiny.module.authentication.fragment.LoadAvatarFragment;
import com.sellelin.destiny.utils.MmkvStore;
import com.ixveno.baselibrary.common.ClickUtils;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AuthLoadRealAvatarActivity extends BaseActivity<AuthAvatarHolder> {
    /**
     * No fallback object is created here, so it stays null when the extra is missing, and the save
     * step then stores that null value.
     */
    private UserAuthPostInfoBO userAuthPostInfo;
    private LoadAvatarFragment avatarFragment;

    @Override
    protected void afterInit() {
        super.afterInit();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        LinearLayout bannerButton = (LinearLayout)this.findViewById(ViewIds.ll_banner_left);
        // Left banner button closes the screen without saving or posting anything.
        clickUtils.setClickListener(bannerButton, new Function1() {
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                AuthLoadRealAvatarActivity.this.finish();
            }
        });
        bannerButton = (LinearLayout)this.findViewById(ViewIds.ll_banner_right);
        clickUtils.setClickListener(bannerButton, new Function1() {
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                LoadAvatarFragment fragment = AuthLoadRealAvatarActivity.this.getAvatarFragment();
                if (fragment != null) {
                    // When the fragment is null, the callback never runs, yet the success event is
                    // still posted and the screen closed.
                    fragment.withImages(new Function1() {
                        public Object invoke(Object images) {
                            this.onImagesSelected((ArrayList)images);
                            return Unit.INSTANCE;
                        }

                        public final void onImagesSelected(ArrayList<ImageBO> it) {
                            UserAuthPostInfoBO info = AuthLoadRealAvatarActivity.this.userAuthPostInfo;
                            if (info != null) {
                                info.setFilled(true);
                            }

                            // Persist the auth info for the current user.
                            MmkvStore.INSTANCE.putObject(UserRepository.instance.getUserId(), "MMKV_USER_AUTH_POST_INFO_BO", AuthLoadRealAvatarActivity.this.userAuthPostInfo);
                        }
                    });
                }

                // Posted whether or not the fragment existed, so listeners treat every finish tap
                // as a successful save.
                BusUtils.post("EVENT_AUTH_POST_INFO_SAVE_SUCCESS");
                AuthLoadRealAvatarActivity.this.finish();
            }
        });
    }

    /**
     * Lets the click handler reach the hosted fragment; it is null until initData creates it.
     */
    public final LoadAvatarFragment getAvatarFragment() {
        return this.avatarFragment;
    }

    @Override
    protected AuthAvatarHolder createPresenter() {
        return new AuthAvatarHolder();
    }

    @Override
    protected void initData() {
        // Same extra key that the identification screen uses, so the object can be forwarded
        // between the two screens.
        Serializable serializableExtra = this.getIntent().getSerializableExtra("USER_AUTH_POST_INFO");
        this.userAuthPostInfo = serializableExtra instanceof UserAuthPostInfoBO ? (UserAuthPostInfoBO)serializableExtra : null;
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        this.avatarFragment = new LoadAvatarFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("IS_AUTH", Boolean.FALSE);
        LoadAvatarFragment fragment = this.avatarFragment;
        // Tagged with its class name so it can be found by that tag later.
        transaction.add(R.id.fl_container_avatar, fragment, LoadAvatarFragment.class.getName());
        transaction.commit();
    }

    @Override
    protected void initView() {
        ((TextView)this.findViewById(ViewIds.tv_banner_title)).setText(this.getString(R.string.str_load_real_avatar_title));
        ((TextView)this.findViewById(ViewIds.tv_banner_right)).setText(this.getString(R.string.str_finish));
        ((TextView)this.findViewById(ViewIds.tv_banner_right)).setVisibility(View.VISIBLE);
        ((LinearLayout)this.findViewById(ViewIds.ll_banner_right)).setEnabled(true);
        ((TextView)this.findViewById(ViewIds.tv_banner_right)).setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain fl_container_avatar, the container that initData adds the
        // fragment to.
        return R.layout.activity_load_real_avatar;
    }
}
