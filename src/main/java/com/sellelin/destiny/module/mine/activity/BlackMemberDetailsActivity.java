/*
 * Details screen for the membership. initView reads the "isOpen" extra and shows the join button
 * and its divider only when it is false. initData asks the presenter for pay user info only when
 * isOpen is true; it depends on parseIntent having already run in initView, since otherwise isOpen
 * is still false and nothing loads. Back, service and join taps are wired through ClickUtils, and
 * join opens BlackMemberPayActivity. Because the screen registers for the event bus, a
 * join-success event finishes it.
 */
package com.sellelin.destiny.module.mine.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

import com.blankj.utilcode.util.BusUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.mine.bean.BlackMemberUserBean;
import com.sellelin.destiny.module.mine.presenter.PBlackMemberDetails;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BlackMemberDetailsActivity extends BaseActivity<PBlackMemberDetails> {
   /**
    * False until parseIntent reads the intent.
    */
   private boolean isOpen;

   // Members who already joined don't see the join button
   private final void refreshJoinButton() {
      // tv_join and the divider view are always hidden or shown together.
      if (isOpen) {
         ((TextView) findViewById(ViewIds.tv_join)).setVisibility(View.GONE);
         findViewById(ViewIds.view).setVisibility(View.GONE);
      } else {
         findViewById(ViewIds.view).setVisibility(View.VISIBLE);
         ((TextView) findViewById(ViewIds.tv_join)).setVisibility(View.VISIBLE);
      }
   }

   @Override
   protected void initEnv() {
      // setTitleBar pads con_top for the status bar, which is needed because
      // fitsSystemWindows(false) lets content draw under the transparent bar.
      ImmersionBar.setTitleBar(this, new View[]{(ConstraintLayout) findViewById(ViewIds.con_top)});
      ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false)
            .navigationBarColor(R.color.c_2D2720).fitsSystemWindows(false).init();
   }

   @Override
   protected void afterInit() {
      super.afterInit();
      ClickUtils clickUtils = ClickUtils.INSTANCE;
      ImageView backView = (ImageView) findViewById(ViewIds.iv_back);
      // Each local class adapts a tap to the Function1 that ClickUtils.setOnClick takes; invoke
      // casts its argument to View and returns Unit.
      final class BackClickAction extends Lambda implements Function1 {
         public final void handle(View it) {
            BlackMemberDetailsActivity.this.onBackPressed();
         }

         @Override
         public Object invoke(Object o) {
            handle((View) o);
            return Unit.INSTANCE;
         }

         BackClickAction() {
            super(1);
         }
      }
      clickUtils.setOnClick(backView, new BackClickAction());
      TextView serviceView = (TextView) findViewById(ViewIds.tv_service);
      final class ServiceClickAction extends Lambda implements Function1 {
         public final void handle(View it) {
            // Opens the customer service screen.
            CustomerActivity.Companion.start(BlackMemberDetailsActivity.this);
         }

         @Override
         public Object invoke(Object o) {
            handle((View) o);
            return Unit.INSTANCE;
         }

         ServiceClickAction() {
            super(1);
         }
      }
      clickUtils.setOnClick(serviceView, new ServiceClickAction());
      TextView joinView = (TextView) findViewById(ViewIds.tv_join);
      final class JoinClickAction extends Lambda implements Function1 {
         public final void handle(View it) {
            // Opens the pay screen; a successful payment posts the bus event that closes this one.
            BlackMemberPayActivity.Companion.start(BlackMemberDetailsActivity.this);
         }

         @Override
         public Object invoke(Object o) {
            handle((View) o);
            return Unit.INSTANCE;
         }

         JoinClickAction() {
            super(1);
         }
      }
      clickUtils.setOnClick(joinView, new JoinClickAction());
   }

   @Override
   protected PBlackMemberDetails createPresenter() {
      return new PBlackMemberDetails();
   }

   @Override
   protected void initData() {
      if (isOpen) {
         PBlackMemberDetails presenter = getPresenter();
         // The presenter may be null, in which case no info is requested.
         if (presenter != null) {
            presenter.getPayUserInfo();
         }
      }
   }

   @Override
   protected void initView() {
      parseIntent();
      refreshJoinButton();
   }

   /**
    * Called only while registered, which isRegisterEventBus enables, and only for this exact tag
    * string.
    */
   @BusUtils.Bus(tag = "EVENT_JOIN_BLACK_MEMBER_SUCCESS")
   public final void onPaySuccess() {
      finish();
   }

   public final void parseIntent() {
      // Defaults to false when the extra is missing, which shows the join button.
      isOpen = getIntent().getBooleanExtra("isOpen", false);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_black_member_details;
   }

   @Override
   protected boolean isRegisterEventBus() {
      return true;
   }

   @SuppressLint("SetTextI18n")
   public final void showUserInfo(BlackMemberUserBean data) {
   }
}
