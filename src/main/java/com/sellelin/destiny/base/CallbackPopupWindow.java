/*
 * Popup base on TBasePopupWindow whose id comes from IdProvider.Defaults.defaultId. After each
 * dismiss it passes itself to IdProvider.Defaults.addIdToSet, unless the optional callback returns
 * false.
 */
package com.sellelin.destiny.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixveno.baselibrary.popup.TBasePopupWindow;

import app.download.filter.IdProvider;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public abstract class CallbackPopupWindow extends TBasePopupWindow implements IdProvider {
    private Function0<Boolean> dismissCallback;

    // full left out takes its default, true
    public CallbackPopupWindow(@NonNull Activity mContext) {
        this(mContext, true);
    }

    public CallbackPopupWindow(@NonNull Activity mContext, boolean full) {
        super(mContext, full);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
    }

    public void onDismissed() {
        IdProvider.Defaults.addIdToSet(this);
    }

    @Nullable
    public Integer getId() {
        return IdProvider.Defaults.defaultId(this);
    }

    public void dismiss() {
        super.dismiss();
        // Only an explicit false from the callback skips onDismissed; a null callback counts as
        // allowing it.
        if (!Intrinsics.areEqual(dismissCallback != null ? (Boolean) dismissCallback.invoke() : null, false)) {
            onDismissed();
        }
    }

    public CallbackPopupWindow(Activity activity, boolean full, int mask, DefaultConstructorMarker marker) {
        // With bit 2 set in the mask, full takes its default of true.
        this(activity, (mask & 2) != 0 ? true : full);
    }
}
