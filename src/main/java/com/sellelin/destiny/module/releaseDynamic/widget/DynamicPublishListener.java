/*
 * Relays upload task events to the progress view: errors and status changes switch it to the
 * failure state, progress moves its seek bar, and a media change shows it in the publishing state.
 * An accost room result ends the publish. The listener then calls the view's success callback,
 * hides the view, dismisses the cancel popup and overwrites the stored draft with an empty one.
 * The view creates this listener and registers it with PostDynamicHelper when it is attached to a
 * window.
 */
package com.sellelin.destiny.module.releaseDynamic.widget;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.releaseDynamic.bean.DynamicDataBO;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;
import com.sellelin.destiny.module.tabmain.dynamic.MediaPostTask;
import com.sellelin.destiny.oss.bean.OssUploadBean;
import com.sellelin.destiny.utils.MmkvStore;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixveno.baselibrary.popup.TBasePopupWindow;

import app.resources.ViewIds;

import app.helper.UserRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 动态发布的回调
 */
public final class DynamicPublishListener implements MediaPostTask.UploadCallback {
    final DynamicReleaseProgressView view;

    DynamicPublishListener(DynamicReleaseProgressView view) {
        this.view = view;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        view.showPublishFailed();
    }

    @Override
    public void onAccostRoom(MainAccostRoomBO accostRoom) {
        // A null room skips the callback but still hides the view, replaces the stored draft and
        // shows the success toast.
        if (accostRoom != null) {
            Function1<MainAccostRoomBO, Unit> postDynamicSuccess = view.getPostDynamicSuccess();
            if (postDynamicSuccess != null) {
                postDynamicSuccess.invoke(accostRoom);
            }
        }
        view.setVisibility(View.GONE);
        // The popup exists only once the user has pressed cancel, hence the null check.
        TBasePopupWindow window = DynamicReleaseProgressView.getPopupWindow(view);
        if (window != null) {
            window.dismiss();
        }
        MmkvStore.INSTANCE.putObject(UserRepository.INSTANCE.getMmkvId(), "MMKV_DYNAMIC_DATA",
                new DynamicDataBO("", null, null, 6, null));
        ToastUtils.showShort(view.getContext().getString(R.string.str_publish_success));
    }

    @Override
    public void onProgress(int progress) {
        view.setProgress(progress);
    }

    @Override
    public void onMediaChanged(List<? extends LocalMedia> mediaList) {
        view.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(ViewIds.tv_publish_tip))
                .setText(view.getContext().getString(R.string.str_dynamic_publishing));
        ((TextView) view.findViewById(ViewIds.tv_republish_dynamic)).setVisibility(View.GONE);
        // Only the first item's MIME type decides the hint: no media gives 1, a video first gives
        // 3, and anything else gives 2. So a list that starts with an image shows no video hint
        // even if a video follows.
        if (mediaList == null || mediaList.isEmpty()) {
            view.setHint(1);
        } else if (mediaList != null) {
            if (PictureMimeType.isHasVideo(mediaList.get(0).getMimeType())) {
                view.setHint(3);
            } else {
                view.setHint(2);
            }
        }
    }

    @Override
    public void onStatusChanged(int errno, String errorMsg) {
        view.showPublishFailed();
    }

    @Override
    public void onUploadSuccess(List<Integer> serverFileIdS, List<OssUploadBean> uploadBean) {
    }
}
