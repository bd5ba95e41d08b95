/*
 * Runs when the user confirms cancelling a publish in the progress view's popup. It hides the
 * view, cancels the upload of the default type and overwrites the stored draft with an empty one.
 * It also puts the tip text and the republish button back to their publishing state.
 */
package com.sellelin.destiny.module.releaseDynamic.widget;

import android.view.View;
import android.widget.TextView;

import app.resources.ViewIds;

import com.sellelin.destiny.module.releaseDynamic.bean.DynamicDataBO;
import com.sellelin.destiny.module.tabmain.dynamic.PostDynamicHelper;
import com.sellelin.destiny.utils.MmkvStore;

import app.helper.UserRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfirmCancelAction extends Lambda<Unit> implements Function0<Unit> {
    final DynamicReleaseProgressView owner;

    ConfirmCancelAction(DynamicReleaseProgressView owner) {
        super(0);
        this.owner = owner;
    }

    public final void cancelPublish() {
        owner.setVisibility(View.GONE);
        PostDynamicHelper manager = PostDynamicHelper.INSTANCE;
        manager.cancelUpload(manager.getDefaultType());
        // The empty DynamicDataBO replaces whatever is stored under "MMKV_DYNAMIC_DATA" for the
        // current user's MMKV id.
        MmkvStore.INSTANCE.putObject(UserRepository.INSTANCE.getMmkvId(), "MMKV_DYNAMIC_DATA",
                new DynamicDataBO("", null, null, 6, null));
        ((TextView) owner.findViewById(ViewIds.tv_publish_tip))
                .setText(owner.getContext().getString(com.sellelin.destiny.R.string.str_dynamic_publishing));
        ((TextView) owner.findViewById(ViewIds.tv_republish_dynamic)).setVisibility(View.GONE);
    }

    @Override
    public Unit invoke() {
        cancelPublish();
        return Unit.INSTANCE;
    }
}
