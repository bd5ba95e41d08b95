/*
 * Base activity that wraps its base context through LanguageUtils and then a ConfigContextWrapper
 * before anything else runs. It also styles the system bars with ImmersionBar and supplies the
 * app's own loading dialog. The wrapper pins any later configuration override to the configuration
 * of the LanguageUtils context.
 */
package com.sellelin.destiny.base;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.utils.LanguageUtils;
import com.ixveno.baselibrary.common.LoadingDelegate;
import com.ixveno.baselibrary.common.TBaseActivity;

import app.dialog.LoadingDialog;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public abstract class BaseActivity<P extends LoadingDelegate> extends TBaseActivity<P> {
    @Override
    protected void initEnv() {
        // White status and navigation bars with dark status-bar icons; fitsSystemWindows keeps the
        // content out from under the bars.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void attachBaseContext(@Nullable Context context) {
        // A null context fails here with an exception before anything is wrapped.
        Intrinsics.checkNotNull(context);
        Context wrapper = LanguageUtils.Companion.wrap(context);
        Configuration configuration = wrapper.getResources().getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "context.resources.configuration");
        // The wrapper receives the wrapped context's own configuration, so any override applied
        // later is replaced with it.
        super.attachBaseContext(new ConfigContextWrapper(configuration, wrapper));
    }
    @NonNull
    @Override
    public LoadingDialog createLoadingDialog() {
        return new com.sellelin.destiny.base.widget.LoadingDialog(this,0,2,null);
    }
}
