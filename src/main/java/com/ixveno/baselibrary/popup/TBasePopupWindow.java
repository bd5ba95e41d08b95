/*
 * Base PopupWindow tied to one host Activity. Its constructor inflates the layout named by
 * getLayoutID, then calls applySize, setupWindow, initViews and initData in that order. Each show
 * method does nothing while the activity is finishing or destroyed. Otherwise it shows and calls
 * onShown, which dims the activity window to dimAmount and adds the popup to a static registry of
 * popups per activity. dismiss runs the platform dismiss, the onBeforeDismiss hook and
 * unregistration, then restores full window alpha only when no dimmed popup is left for that
 * activity. For FragmentActivity hosts, a lifecycle observer dismisses the registered popups when
 * the activity is destroyed.
 */
package com.ixveno.baselibrary.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.IndexedValue;
import kotlin.collections.SetsKt;

public abstract class TBasePopupWindow extends PopupWindow {
   private final boolean outsideTouchable;
   public static final TBasePopupWindow.PopupRegistry REGISTRY = new TBasePopupWindow.PopupRegistry(null);
   /**
    * Static and shared by all popups; an activity's entry exists only while its set is non-empty,
    * because unregister removes emptied sets.
    */
   private static Map<Activity, Set<TBasePopupWindow>> popupsByActivity = new LinkedHashMap<>();
   private final Activity mContext;
   private float dimAmount;
   private View contentView;
   private PopupWindow.OnDismissListener dismissListener;

   public static final Map<Activity, Set<TBasePopupWindow>> getPopupsByActivity() {
      return popupsByActivity;
   }

   /**
    * Guards the show methods, so nothing is shown over, or registered for, an activity on its way
    * out.
    */
   private final boolean isActivityGone() {
      return this.mContext.isFinishing() || this.mContext.isDestroyed();
   }

   public final Activity getMContext() {
      return this.mContext;
   }

   // The host activity under the names subclasses use
   public final Activity getActivity() {
      return this.mContext;
   }

   public final Activity getContext() {
      return this.mContext;
   }

   protected final void setDimAmount(float dimAmount) {
      this.dimAmount = dimAmount;
   }

   protected final float getDimAmount() {
      return this.dimAmount;
   }

   // The dim amount under the name most subclasses use
   protected final void setBackgroundAlpha(float alpha) {
      this.dimAmount = alpha;
   }

   // A subclass gives its layout under any of these names; the inflate below reads getLayoutID.
   protected int getLayoutID() {
      return this.getLayoutID2();
   }

   protected int getLayoutID2() {
      return this.getLayoutId();
   }

   /**
    * Returns 0 unless a subclass overrides one of the three layout methods; the value goes
    * straight to View.inflate.
    */
   protected int getLayoutId() {
      return 0;
   }

   protected final View getInflatedView() {
      return this.contentView;
   }

   // The inflated view under the names subclasses use
   public final View getMRootView() {
      return this.contentView;
   }

   public final View getRootView() {
      return this.contentView;
   }

   /**
    * -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the popup spans the width and fits its
    * content's height.
    */
   protected void applySize() {
      this.setWidth(-1);
      this.setHeight(-2);
   }

   protected void initViews() {
   }

   protected void initData() {
   }

   /**
    * A dimAmount of exactly 1.0 leaves the window alpha alone but still registers the popup; the
    * default 0.5 sets the window alpha to 0.5.
    */
   public void onShown() {
      float dimAmount = this.dimAmount;
      if (dimAmount != 1.0F) {
         this.setWindowAlpha(this.mContext, dimAmount);
      }

      REGISTRY.register(this);
   }

   protected void onBeforeDismiss() {
   }

   @SuppressLint({"ClickableViewAccessibility"})
   protected void setupWindow() {
      // Focusable makes the popup take focus and key events.
      this.setFocusable(true);
      this.setOutsideTouchable(this.outsideTouchable);
      if (!this.outsideTouchable) {
         this.setTouchInterceptor((view, event) -> onInterceptTouch(this, view, event));
      }

      // ColorDrawable(0) is a fully transparent background.
      this.setBackgroundDrawable(new ColorDrawable(0));
      // The platform listener is set here through super and is never replaced. Listeners passed to
      // setOnDismissListener are stored and called from dispatchDismiss instead.
      super.setOnDismissListener(() -> dispatchDismiss(this));
   }

   @Override
   public void showAsDropDown(View anchor) {
      // When the activity is gone, onShown does not run either, so the popup is neither dimmed nor
      // registered.
      if (!this.isActivityGone()) {
         super.showAsDropDown(anchor);
         this.onShown();
      }
   }

   @Override
   public void showAsDropDown(View anchor, int xOff, int yOff) {
      if (!this.isActivityGone()) {
         super.showAsDropDown(anchor, xOff, yOff);
         this.onShown();
      }
   }

   @Override
   public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
      if (!this.isActivityGone()) {
         super.showAsDropDown(anchor, xOff, yOff, gravity);
         this.onShown();
      }
   }

   @Override
   public void showAtLocation(View parent, int gravity, int x, int y) {
      if (!this.isActivityGone()) {
         super.showAtLocation(parent, gravity, x, y);
         this.onShown();
      }
   }

   @Override
   public void dismiss() {
      if (!this.outsideTouchable) {
         // Without outside touches, dismissals coming from a key event near the top of the stack are ignored
         StackTraceElement[] stackTrace = (new Exception()).getStackTrace();
         Iterator iterator = kotlin.collections.ArraysKt.withIndex(stackTrace).iterator();
         IndexedValue indexedFrame;
         do {
            if (!iterator.hasNext()) {
               break;
            }

            indexedFrame = (IndexedValue) iterator.next();
            // The do-while checks a frame before testing its index, so frames 0 through 11 are
            // scanned: twelve frames at most.
            if ("dispatchKeyEvent".equals(((StackTraceElement) indexedFrame.getValue()).getMethodName())) {
               return;
            }
         } while (indexedFrame.getIndex() <= 10);
      }

      // The platform dismiss runs whenever the popup is showing, and the cleanup below always runs.
      if (this.isShowing()) {
         super.dismiss();
      }

      // The hook runs after the platform dismiss, so DimmedPopupWindow's fade-out starts once the
      // popup window is gone.
      this.onBeforeDismiss();
      TBasePopupWindow.REGISTRY.unregister(this);
      // The count is taken after unregistering, so this popup is not in it. Example: with two
      // popups at 0.5 on one activity, dismissing the first leaves a count of 1 and the window
      // stays dim; dismissing the second gives 0 and alpha returns to 1.
      if (TBasePopupWindow.REGISTRY.countDimmedPopups(this.mContext) <= 0) {
         this.setWindowAlpha(this.mContext, 1.0F);
      }
   }

   public void showAtCenter() {
      // 17 is Gravity.CENTER; the inflated content view is passed as the parent view.
      this.showAtLocation(this.contentView, 17, 0, 0);
   }

   public void showAtBottom() {
      // 80 is Gravity.BOTTOM.
      this.showAtLocation(this.contentView, 80, 0, 0);
   }

   @Override
   public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
      // Replaces any earlier listener; only one is kept.
      this.dismissListener = onDismissListener;
   }

   public final void setWindowAlpha(Activity activity, float alpha) {
      WindowManager.LayoutParams params = activity.getWindow().getAttributes();
      params.alpha = alpha;
      // Flag 2 is FLAG_DIM_BEHIND: it is set for any alpha other than 1.0 and cleared at exactly
      // 1.0.
      if (alpha == 1.0F) {
         activity.getWindow().clearFlags(2);
      } else {
         activity.getWindow().addFlags(2);
      }

      activity.getWindow().setAttributes(params);
   }

   // Consumes touches that land outside the content view, including ACTION_OUTSIDE
   private static final boolean onInterceptTouch(TBasePopupWindow popupWindow, View view, MotionEvent event) {
      int x = (int) event.getX();
      int y = (int) event.getY();
      // Action 0 is ACTION_DOWN and action 4 is ACTION_OUTSIDE. Example: a press at x = -3, or at
      // y equal to the view's height, is consumed. Every other event returns false and reaches the
      // popup.
      if (event.getAction() == 0 && (x < 0 || x >= popupWindow.getInflatedView().getWidth() || y < 0 || y >= popupWindow.getInflatedView().getHeight())) {
         return true;
      }
      return event.getAction() == 4;
   }

   private static final void dispatchDismiss(TBasePopupWindow popupWindow) {
      PopupWindow.OnDismissListener listener = popupWindow.dismissListener;
      // With no listener set, nothing is called.
      if (listener != null) {
         listener.onDismiss();
      }
   }

   public TBasePopupWindow(Activity mContext, boolean outsideTouchable, int mask, DefaultConstructorMarker marker) {
      // Bit 2 of mask marks outsideTouchable as omitted, which then defaults to true.
      this(mContext, (mask & 2) != 0 ? true : outsideTouchable);
   }

   // outsideTouchable left out takes its default, true
   public TBasePopupWindow(Activity mContext) {
      this(mContext, true);
   }

   public TBasePopupWindow(Activity mContext, boolean outsideTouchable) {
      super();
      this.mContext = mContext;
      this.outsideTouchable = outsideTouchable;
      // Popups dim the window by default unless the value is set to 1.0.
      this.dimAmount = 0.5F;
      // The observer is added only for FragmentActivity hosts, and only while the activity has no
      // registered popup, so each popup built while none is registered adds its own observer.
      if (!popupsByActivity.containsKey(mContext) && mContext instanceof FragmentActivity) {
         ((FragmentActivity) mContext).getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestroy() {
               if (TBasePopupWindow.this.isShowing()) {
                  TBasePopupWindow.this.dismiss();
               }

               // After this popup, dismissAll closes the other showing popups registered for the
               // same activity.
               TBasePopupWindow.REGISTRY.dismissAll(TBasePopupWindow.this.getMContext());
            }
         });
      }

      // getLayoutID and the init hooks run inside this constructor, before a subclass's own field
      // initializers, so overrides must not depend on subclass fields.
      View view = View.inflate(mContext, this.getLayoutID(), null);
      this.contentView = view;
      this.setContentView(this.contentView);
      this.applySize();
      this.setupWindow();
      this.initViews();
      this.initData();
   }

   public static final class PopupRegistry {
      public final Map<Activity, Set<TBasePopupWindow>> getPopups() {
         return TBasePopupWindow.getPopupsByActivity();
      }

      public final void register(TBasePopupWindow popupWindow) {
         // The first popup for an activity creates its set; later ones join it, and the set
         // ignores duplicates.
         if (!this.getPopups().containsKey(popupWindow.getMContext())) {
            this.getPopups().put(popupWindow.getMContext(), SetsKt.mutableSetOf(new TBasePopupWindow[]{popupWindow}));
            return;
         }

         Set<TBasePopupWindow> set = this.getPopups().get(popupWindow.getMContext());
         if (set != null) {
            set.add(popupWindow);
         }
      }

      public final void unregister(TBasePopupWindow popupWindow) {
         if (!this.getPopups().containsKey(popupWindow.getMContext())) {
            return;
         }

         Set<TBasePopupWindow> set = this.getPopups().get(popupWindow.getMContext());
         if (set != null) {
            set.remove(popupWindow);
            // An emptied set is dropped from the map, so containsKey turns false once an activity
            // has no popups.
            if (set.isEmpty()) {
               TBasePopupWindow.REGISTRY.getPopups().remove(popupWindow.getMContext());
            }
         }
      }

      public final void dismissAll(Activity activity) {
         if (activity == null) {
            return;
         }

         Set<TBasePopupWindow> set = this.getPopups().get(activity);
         Iterator<TBasePopupWindow> iterator;
         if (set == null) {
            iterator = null;
         } else {
            // dismiss() unregisters the popup from this set, so iterate over a copy
            iterator = new ArrayList<>(set).iterator();
         }

         if (iterator == null) {
            return;
         }

         while (iterator.hasNext()) {
            TBasePopupWindow window = iterator.next();
            // A registered popup that is not showing is skipped and stays in the set.
            if (window.isShowing()) {
               window.dismiss();
            }
         }
      }

      public final int countDimmedPopups(Activity activity) {
         // A null activity, or one without an entry, counts as 0.
         if (activity == null) {
            return 0;
         }
         if (!this.getPopups().containsKey(activity)) {
            return 0;
         }

         Set<TBasePopupWindow> set = this.getPopups().get(activity);
         if (set == null) {
            return 0;
         }

         int count = 0;
         for (TBasePopupWindow window : set) {
            // Popups at exactly 1.0 are not counted. Example: dim amounts 0.5, 1.0 and 0.3 give a
            // count of 2.
            if (window.getDimAmount() != 1.0F) {
               count++;
            }
         }
         return count;
      }

      private PopupRegistry() {
      }

      public PopupRegistry(DefaultConstructorMarker marker) {
         this();
      }
   }
}
