/*
 * Attaches click listeners that drop repeat clicks arriving too soon after the last accepted one,
 * and styles toasts. The time of the last accepted click is kept as a Long tag on the clicked
 * view's root view. All debounced views in one window therefore share a single timer, so a tap on
 * one button blocks a tap on another for the interval. setClickListener reads the interval from
 * DefaultNetConfig's default config, while setClickListenerWithInterval takes it as an argument.
 * The other listener methods forward to setClickListener.
 */
package com.ixveno.baselibrary.common;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import app.resources.ViewIds;
import app.config3.DefaultNetConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClickUtils {
   /**
    * Holds no state; every method is static.
    */
   public static final ClickUtils INSTANCE = new ClickUtils();
   /** The same object, under the name some callers use. */
   public static final ClickUtils instance = INSTANCE;

   private ClickUtils() {
   }

   // Clicks anywhere in the same window are ignored until the interval since the last accepted click has passed
   private static void onDebouncedClick(Function1<? super View, Unit> listener, long interval, View view) {
      View rootView = view.getRootView();
      int tagViewLastClick = ViewIds.tag_view_last_click;
      Object tag = rootView.getTag(tagViewLastClick);
      if (tag != null && tag instanceof Long) {
         // Math.abs also drops clicks when the clock has moved back by less than the interval.
         // Example: interval 500, stored 1000, now 1300 gives 300, so the click is dropped; now
         // 1600 gives 600 and the click passes.
         if (Math.abs(System.currentTimeMillis() - ((Number) tag).longValue()) < interval) {
            return;
         }
         // The time is stored before the listener runs, so a click that the listener itself
         // triggers falls inside the window.
         view.getRootView().setTag(tagViewLastClick, Long.valueOf(System.currentTimeMillis()));
         listener.invoke(view);
         return;
      }
      // A missing or non-Long tag counts as no earlier click, so the first click always goes
      // through.
      view.getRootView().setTag(tagViewLastClick, Long.valueOf(System.currentTimeMillis()));
      listener.invoke(view);
   }

   public static void styleToast(ToastUtils utils, String text, boolean important) {
      // 17 is Gravity.CENTER and -1 is the colour white.
      utils.setGravity(17, 0, 0);
      utils.setMode("dark");
      utils.setTextColor(-1);
      utils.setTextSize(DefaultNetConfig.instance.getDefaultConfig().getToastTextSize());
      // important selects the long toast duration, otherwise the short one.
      utils.setDurationIsLong(important);
      utils.show(text);
   }

   public static void setClickListener(View view, Function1<? super View, Unit> listener) {
      setClickListenerWithInterval(view, listener, DefaultNetConfig.instance.getDefaultConfig().getClickInterval());
   }

   public static void setClickListenerWithInterval(View view, Function1<? super View, Unit> listener, long interval) {
      // The interval is captured when the listener is set, so a later config change does not reach
      // views already wired.
      view.setOnClickListener(clicked -> onDebouncedClick(listener, interval, clicked));
   }

   // setClickListener under the other names callers use: every one is the same debounced click.

   public static void setOnClick(View view, Function1<? super View, Unit> listener) {
      setClickListener(view, listener);
   }

   public static void clickNoRepeat(View view, Function1<? super View, Unit> listener) {
      setClickListener(view, listener);
   }

   public static void clickWithTrigger(View view, Function1<? super View, Unit> listener) {
      setClickListener(view, listener);
   }

   public static void debounceClick(View view, Function1<? super View, Unit> listener) {
      setClickListener(view, listener);
   }

   public static void onClick(View view, Function1<? super View, Unit> listener) {
      setClickListener(view, listener);
   }

   public static void onDebounceClick(View view, Function1<? super View, Unit> listener) {
      setClickListener(view, listener);
   }

   public static void onSingleClick(View view, Function1<? super View, Unit> listener) {
      setClickListener(view, listener);
   }

   public static void setOnAntiShakeListener(View view, Function1<? super View, Unit> listener) {
      setClickListener(view, listener);
   }

   public static void singleClick(View view, Function1<? super View, Unit> listener) {
      setClickListener(view, listener);
   }
}
