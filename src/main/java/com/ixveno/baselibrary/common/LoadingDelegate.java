/*
 * Lets a LoadingView be attached to an owner and later detached again.
 */
package com.ixveno.baselibrary.common;

public interface LoadingDelegate {
   void attachLoadingView(LoadingView loadingView);

   void clearLoadingView();
}
