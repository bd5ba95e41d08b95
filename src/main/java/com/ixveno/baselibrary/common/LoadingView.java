/*
 * Contract for showing and hiding a loading indicator, with a helper that supplies the default for
 * an omitted isOverride.
 */
package com.ixveno.baselibrary.common;

public interface LoadingView {
   void hideLoading();

   void showLoading(boolean cancelable, String text, boolean isOverride);

   final class DefaultImpls {
      public static void showLoading$default(LoadingView loadingView, boolean cancelable, String text, boolean isOverride, int mask, Object handler) {
         // A non-null handler always throws.
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLoading");
         }
         // Bit 4 of mask marks isOverride as omitted, which then becomes true; cancelable and text
         // are passed as given.
         loadingView.showLoading(cancelable, text, (mask & 4) != 0 ? true : isOverride);
      }
   }
}
