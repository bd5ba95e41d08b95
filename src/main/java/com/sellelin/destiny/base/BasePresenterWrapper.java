/*
 * Fragment base over TBaseFragment that adds a getter for the activity the fragment is currently
 * attached to.
 */
package com.sellelin.destiny.base;

import com.ixveno.baselibrary.common.TBaseFragment;
import com.ixveno.baselibrary.common.LoadingDelegate;

import kotlin.Metadata;

@Metadata
public abstract class BasePresenterWrapper<P extends LoadingDelegate> extends TBaseFragment<P> {

    /** The attached activity. */
    public final android.app.Activity getMActivity() {
        return getAttachedActivity();
    }

}
