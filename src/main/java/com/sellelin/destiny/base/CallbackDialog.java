/*
 * Dimmed popup base tied to the IdProvider defaults. onAttached passes it to addIdIfPresent, and
 * each dismiss passes it to addIdToSet unless a dismiss callback vetoes that. Its id comes from
 * IdProvider.Defaults.defaultId.
 */
package com.sellelin.destiny.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixveno.baselibrary.popup.DimmedPopupWindow;

import app.download.filter.IdProvider;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public abstract class CallbackDialog extends DimmedPopupWindow implements IdProvider {
    private Function0<Boolean> dismissCallback;

    // isFullScreen left out takes its default, true
    public CallbackDialog(@NonNull Activity mContext) {
        this(mContext, true);
    }

    public CallbackDialog(@NonNull Activity mContext,boolean isFullScreen) {
        super(mContext, isFullScreen);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
    }

    public CallbackDialog(Activity activity, boolean isFullScreen, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask marks isFullScreen as left out; for example, mask 2 gives true
        // whatever flag is passed.
        this(activity, (mask & 2) != 0 ? true : isFullScreen);
    }

    @Override
    protected void applySize() {
        super.applySize();
        // Full dim, set after super.applySize so this value is the one that stays.
        setDimAmount(1.0F);
    }

    public Integer getId() {
        return IdProvider.Defaults.defaultId(this);
    }

    public void onDismissRequest() {
        IdProvider.Defaults.addIdToSet(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The popup always closes first. onDismissRequest then runs unless the callback returns
        // exactly false, so no callback, or one returning true, still records the id.
        if (!Intrinsics.areEqual(dismissCallback != null ? (Boolean) dismissCallback.invoke() : null, false)) {
            this.onDismissRequest();
        }
    }

    public final void setDismissCallback(@Nullable Function0<Boolean> callback) {
        this.dismissCallback = callback;
    }

    public void onAttached() {
        IdProvider.Defaults.addIdIfPresent(this);
    }

    protected void onConfigure() {}
}
