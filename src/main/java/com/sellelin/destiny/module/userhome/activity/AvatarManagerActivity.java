/*
 * Screen that hosts the avatar-loading fragment in a container. It forwards the IS_AUTH flag from
 * its start intent to the fragment. Companion.start builds that intent. initView reads the flag
 * before it adds the fragment. Whether the user leaves through the back arrow or the complete
 * button, the exit goes through onBackPressed, which first posts EVENT_EDIT_COMPLETE on the bus.
 */
package com.sellelin.destiny.module.userhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.BusUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.authentication.fragment.LoadAvatarFragment;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AvatarManagerActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;
    /**
     * Created and attached in initView. The activity holds the instance it committed.
     */
    private LoadAvatarFragment loadAvatarFragment;
    /**
     * Read once from the start intent. It defaults to false when the extra is absent.
     */
    private boolean isAuth;

    public AvatarManagerActivity() {
        new ArrayList<>();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the screen from any Context with z stored as the boolean IS_AUTH extra, which
         * initView reads back.
         */
        public final void start(Context context, boolean z) {
            Intent intent = new Intent();
            intent.setClass(context, AvatarManagerActivity.class);
            intent.putExtra("IS_AUTH", z);
            context.startActivity(intent);
        }
    }

    @Override
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        // Both the back arrow and the complete button route through onBackPressed, so both post
        // the completion event.
        clickUtils.setClickListener(imageView, view -> {
            onBackPressed();
            return Unit.INSTANCE;
        });
        BLTextView bLTextView = (BLTextView) findViewById(ViewIds.tv_complete);
        clickUtils.setClickListener(bLTextView, view -> {
            onBackPressed();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected com.ixveno.baselibrary.common.LoadingDelegate createPresenter() {
        // This screen does no loading or presenter work of its own.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar_manager;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEnv() {
        // White status and navigation bars with dark status icons. fitsSystemWindows keeps the
        // content clear of the status bar.
        ImmersionBar navigationBarColor = ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.white);
        navigationBarColor.fitsSystemWindows(true).init();
    }

    @Override
    protected void initView() {
        this.isAuth = getIntent().getBooleanExtra("IS_AUTH", false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        this.loadAvatarFragment = new LoadAvatarFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the flag as a Serializable Boolean under the same IS_AUTH key, so it
        // must read it back with that key.
        bundle.putSerializable("IS_AUTH", Boolean.valueOf(this.isAuth));
        LoadAvatarFragment loadAvatarFragment2 = this.loadAvatarFragment;
        if (loadAvatarFragment2 != null) {
            loadAvatarFragment2.setArguments(bundle);
        }
        LoadAvatarFragment loadAvatarFragment3 = this.loadAvatarFragment;
        // The fragment is tagged with its class name so it can be found by tag later.
        transaction.add(R.id.fl_container_avatar, loadAvatarFragment3, LoadAvatarFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The event is posted before the activity finishes, so listeners hear about it on every
        // way out of the screen.
        BusUtils.post("EVENT_EDIT_COMPLETE");
        super.onBackPressed();
    }
}
