/*
 * Popup base that darkens the host activity's content behind it with an overlay view. showAtCenter
 * and showAtBottom add the overlay to the content FrameLayout, show the popup through the parent
 * class, then fade the overlay in over 200 ms. onBeforeDismiss, which the parent's dismiss calls,
 * fades it out over 200 ms and then removes it. The overlay view and the content container are
 * each created or looked up once and reused for later shows. showAsDropDown is not overridden, so
 * drop-down shows get no overlay.
 */
package com.ixveno.baselibrary.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.FrameLayout;

import com.ixveno.baselibrary.common.TBaseApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DimmedPopupWindow extends TBasePopupWindow {
   private View dimView;
   private FrameLayout container;

   // Places a translucent overlay over the activity's content view
   private final void addDimView() {
      if (this.dimView == null) {
         View view = new View(TBaseApplication.Companion.getApplication());
         // #66000000 is black at partial opacity; the view starts at alpha 0 so that showDimView
         // can fade it in.
         view.setBackgroundColor(Color.parseColor("#66000000"));
         view.setAlpha(0.0F);
         this.dimView = view;
      }

      FrameLayout content = this.container;
      ViewGroup group = null;
      // The container is found through the decor view only on the first call. Without a window or
      // decor view the method returns and no overlay is added.
      if (content == null) {
         Window window = this.getMContext().getWindow();
         View decorView;
         if (window == null) {
            decorView = null;
         } else {
            decorView = window.getDecorView();
         }

         if (decorView == null) {
            return;
         }

         this.container = (FrameLayout) decorView.findViewById(android.R.id.content);
      }

      View dimView = this.dimView;
      ViewParent parent;
      if (dimView == null) {
         parent = null;
      } else {
         parent = dimView.getParent();
      }

      // The overlay is first detached from any earlier parent, since a view that has a parent
      // cannot be added to another group.
      if (parent instanceof ViewGroup) {
         group = (ViewGroup) parent;
      }

      if (group != null) {
         group.removeView(this.dimView);
      }

      FrameLayout target = this.container;
      if (target != null) {
         target.addView(this.dimView);
      }
   }

   private final void hideDimView() {
      View dimView = this.dimView;
      ViewPropertyAnimator animator = null;
      ViewPropertyAnimator fadeAnimator;
      if (dimView == null) {
         fadeAnimator = null;
      } else {
         fadeAnimator = dimView.animate();
      }

      if (fadeAnimator != null) {
         ViewPropertyAnimator alphaAnimator = fadeAnimator.alpha(0.0F);
         if (alphaAnimator != null) {
            animator = alphaAnimator.setDuration(200L);
         }
      }

      if (animator != null) {
         // Removal waits for the fade to end; the overlay object itself is kept for the next show.
         ViewPropertyAnimator endAnimator = animator.withEndAction(() -> removeDimView(this));
         if (endAnimator != null) {
            endAnimator.start();
         }
      }
   }

   private static final void removeDimView(DimmedPopupWindow popupWindow) {
      FrameLayout container = popupWindow.container;
      if (container != null) {
         container.removeView(popupWindow.dimView);
      }
   }

   private final void showDimView() {
      View dimView = this.dimView;
      ViewPropertyAnimator animator = null;
      if (dimView != null) {
         ViewPropertyAnimator fadeAnimator = dimView.animate();
         if (fadeAnimator != null) {
            animator = fadeAnimator.alpha(1.0F);
         }
      }

      if (animator != null) {
         ViewPropertyAnimator durationAnimator = animator.setDuration(200L);
         if (durationAnimator != null) {
            durationAnimator.start();
         }
      }
   }

   @Override
   protected void onBeforeDismiss() {
      super.onBeforeDismiss();
      this.hideDimView();
   }

   @Override
   public void showAtBottom() {
      // The overlay goes in before the popup shows, and its fade starts only after the popup is on
      // screen.
      this.addDimView();
      super.showAtBottom();
      this.showDimView();
   }

   @Override
   public void showAtCenter() {
      this.addDimView();
      super.showAtCenter();
      this.showDimView();
   }

   // showAtCenter under the name some callers use
   public void showPopup() {
      this.showAtCenter();
   }

   public DimmedPopupWindow(Activity mContext, boolean outsideTouchable) {
      super(mContext, outsideTouchable);
   }

   public DimmedPopupWindow(Activity mContext, boolean outsideTouchable, int mask, DefaultConstructorMarker marker) {
      // Bit 2 of mask marks outsideTouchable as omitted, which then defaults to true.
      this(mContext, (mask & 2) != 0 ? true : outsideTouchable);
   }
}
