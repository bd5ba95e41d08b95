/*
 * Reads the user id and list type from the intent, then shows that list and lets the two tab
 * labels switch between lists. showTab keeps at most one fragment per type, found by a tag built
 * from the type. It hides the other fragment rather than removing it, so each list is created once
 * and keeps its state. The same two keys name the intent extras written by Companion.start and the
 * arguments handed to each fragment.
 */
package com.sellelin.destiny.module.userhome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.userhome.presenter.FansFollowPage;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.userhome.fragment.FansFollowListFragment;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;

/**
 * A user's follows (list type 1) and fans (list type 2), one FansFollowListFragment per tab; the
 * tab asked for by the caller is shown first.
 */
public final class FansFollowActivity extends BaseActivity<FansFollowPage> {
    /**
     * Shared instance, so callers start the screen through
     * FansFollowActivity.launcher.start(context, listType, userId).
     */
    public static final Companion launcher = new Companion();

    /**
     * These keys serve both as intent extras and as the fragment arguments built in showTab.
     */
    private static final String KEY_LIST_TYPE = "LIST_TYPE";
    private static final String KEY_USER_ID = "USER_ID";

    private int userId;
    private int listType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_follow;
    }

    @Override
    protected FansFollowPage createPresenter() {
        return new FansFollowPage();
    }

    @Override
    protected void initView() {
        // A missing extra leaves userId 0 and listType 1, the follows list.
        userId = getIntent().getIntExtra(KEY_USER_ID, 0);
        listType = getIntent().getIntExtra(KEY_LIST_TYPE, 1);
    }

    @Override
    protected void initData() {
        showTab(listType);
    }

    @Override
    protected void afterInit() {
        // The lambdas return Unit.INSTANCE because ClickUtils takes a Kotlin function that returns
        // Unit.
        ClickUtils.setClickListener(findViewById(R.id.iv_back), it -> {
            finish();
            return Unit.INSTANCE;
        });
        ClickUtils.setClickListener(findViewById(R.id.tv_tab_follow), it -> {
            showTab(1);
            return Unit.INSTANCE;
        });
        ClickUtils.setClickListener(findViewById(R.id.tv_tab_fans), it -> {
            showTab(2);
            return Unit.INSTANCE;
        });
    }

    /** Shows the list of the given type, making its fragment on first use. */
    private void showTab(int type) {
        listType = type;
        ((TextView) findViewById(R.id.tv_tab_follow)).setTextColor(type == 1 ? Color.parseColor("#7050F3") : Color.parseColor("#ff9896a0"));
        ((TextView) findViewById(R.id.tv_tab_fans)).setTextColor(type == 2 ? Color.parseColor("#7050F3") : Color.parseColor("#ff9896a0"));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // For type 2 the tag is FansFollowList2 and the other is FansFollowList1; any type other
        // than 1 treats 1 as the other.
        String tag = "FansFollowList" + type;
        String otherTag = "FansFollowList" + (type == 1 ? 2 : 1);
        Fragment other = manager.findFragmentByTag(otherTag);
        if (other != null) {
            // Hidden, not removed, so the list stays in the fragment manager with its loaded
            // state.
            transaction.hide(other);
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new FansFollowListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_USER_ID, userId);
            bundle.putInt(KEY_LIST_TYPE, type);
            fragment.setArguments(bundle);
            transaction.add(R.id.fl_fans_follow, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Unlike commit, this does not throw when the activity has already saved its state, though
        // such a change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public static final class Companion {
        private Companion() {
        }

        /** listType 1 opens the follows, 2 the fans of userId. */
        public final void start(Context context, int listType, int userId) {
            Intent intent = new Intent(context, FansFollowActivity.class);
            intent.putExtra(KEY_LIST_TYPE, listType);
            intent.putExtra(KEY_USER_ID, userId);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
