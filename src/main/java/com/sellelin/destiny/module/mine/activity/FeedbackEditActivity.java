/*
 * Runs the feedback editing screen, where the user types a problem description against a
 * 200-character countdown and attaches gallery images before submitting. Typing updates the
 * counter and enables the post button. Tapping the empty slot runs the storage permission check,
 * the picture selector and addImage, which keep the adapter's slot list and the parallel
 * selectedImages upload list in the same order, while maxSelectNum tracks how many more images may
 * be picked. Submitting either posts the text alone through the presenter or first uploads the
 * images and then posts their comma-joined server ids. On success, the text and the local image
 * paths go back to FeedbackActivity as the activity result.
 */
package com.sellelin.destiny.module.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.oss.OssUploadListener;
import app.oss.OssUploader;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.mine.adapter.FeedbackImageAdapter;
import com.sellelin.destiny.module.mine.bean.FeedbackImageBO;
import com.sellelin.destiny.module.mine.presenter.FeedbackEditPresenter;
import com.sellelin.destiny.oss.bean.OssUploadBean;
import com.sellelin.destiny.utils.GlideImageEngine;
import com.sellelin.destiny.utils.PictureStyles;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.noober.background.view.BLEditText;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackEditActivity extends BaseActivity<FeedbackEditPresenter> {
    /**
     * Built on first use by FeedbackImageAdapterFactory, so the adapter exists only after
     * getAdapter is first called; every later call returns that same instance.
     */
    private final Lazy adapterDelegate = LazyKt.lazy(FeedbackImageAdapterFactory.INSTANCE);

    /**
     * Upload entries for the picked images, in pick order. Whether it is empty decides if
     * submitting uploads first, and removeImage removes from it by the position the adapter
     * reports.
     */
    private final ArrayList<OssUploadBean> selectedImages = new ArrayList<>();

    /**
     * Backing list handed to the adapter; initData puts one empty add slot into it.
     */
    private List<FeedbackImageBO> imageItems = new ArrayList();
    /**
     * Path of the most recently picked or cropped image.
     */
    private String imagePath = "";
    /**
     * How many more images the picker may return. It starts at 3, drops by each batch size and
     * rises by one per removal; for example, picking 2 leaves 1, and removing one brings it back
     * to 2.
     */
    private int maxSelectNum = 3;
    /**
     * Read from the launching intent; when true, packResult adds the first-edit-return flag to the
     * result.
     */
    private boolean firstRefresh;
    /**
     * 200 minus the current text length, recomputed on every edit.
     */
    private int remainingChars;

    private final FeedbackImageAdapter getAdapter() {
        return (FeedbackImageAdapter) this.adapterDelegate.getValue();
    }

    private final void parseIntent() {
        // Missing extras leave firstRefresh false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.firstRefresh = bundle.getBoolean("FEEDBACK_FIRST_REFRESH");
        }
    }

    /**
     * Builds the result for FeedbackActivity from the typed text, each selected image's local path
     * in pick order, and the flag when firstRefresh is set. -1 is Activity.RESULT_OK. It only sets
     * the result, so the caller must still finish.
     */
    private final void packResult() {
        ArrayList<String> imgListPath = new ArrayList<>();
        Iterator<OssUploadBean> it = this.selectedImages.iterator();
        while (it.hasNext()) {
            OssUploadBean imageBo = it.next();
            imgListPath.add(imageBo.getLocalPath());
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("FEEDBACK_CONTENT", String.valueOf(((BLEditText) findViewById(ViewIds.et_problem)).getText()));
        bundle.putStringArrayList("FEEDBACK_IMG_LIST", imgListPath);
        if (this.firstRefresh) {
            bundle.putBoolean("FEEDBACK_FIRST_EDIT_RETURN", true);
        }
        intent.putExtras(bundle);
        intent.setClass(this, FeedbackActivity.class);
        setResult(-1, intent);
    }

    /**
     * Shows the failure toast and closes without setting a result, so the launching screen gets
     * the default canceled outcome.
     */
    public final void onSubmitFailed() {
        ToastUtils.showShort(MainApplication.Companion.getInstance().getString(R.string.str_commit_fail));
        finish();
    }

    public final void onSubmitSuccess() {
        ToastUtils.showShort(MainApplication.Companion.getInstance().getString(R.string.str_information_submitted));
        // The result is packed before finish so that it is delivered to the launching screen.
        packResult();
        finish();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected FeedbackEditPresenter createPresenter() {
        return new FeedbackEditPresenter();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_feedback_edit;
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initData() {
        List mutableList = this.imageItems;
        // The list is still empty here, so the add slot becomes its only item.
        mutableList.add(0, new FeedbackImageBO("", true, false));
        getAdapter().setList(this.imageItems);
        parseIntent();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void afterInit() {
        super.afterInit();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView iv_back = (ImageView) findViewById(ViewIds.iv_back);
        clickUtils.setClickListener(iv_back, new Function1<View, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                FeedbackEditActivity.this.onBackPressed();
            }
        });
        ((BLEditText) findViewById(ViewIds.et_problem)).addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than the callback's text; a null text would fail the
                // check below.
                Editable text = ((BLEditText) FeedbackEditActivity.this.findViewById(ViewIds.et_problem)).getText();
                Integer length = text != null ? Integer.valueOf(text.length()) : null;
                Intrinsics.checkNotNull(length);
                // Example: 35 characters leave 165. Exactly 200 remains only for empty text, so
                // the post button is enabled as soon as there is at least one character.
                FeedbackEditActivity.this.remainingChars = 200 - length.intValue();
                ((TextView) FeedbackEditActivity.this.findViewById(ViewIds.tv_input_num)).setText(String.valueOf(FeedbackEditActivity.this.remainingChars));
                ((TextView) FeedbackEditActivity.this.findViewById(ViewIds.tv_post_feedback)).setEnabled(FeedbackEditActivity.this.remainingChars < 200);
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                ((BLEditText) FeedbackEditActivity.this.findViewById(ViewIds.et_problem)).setSelection(200 - FeedbackEditActivity.this.remainingChars);
            }
        });
        FeedbackEditActivity feedbackEditActivity = this;
        // Taps on filled image cells do nothing here; only the empty slot leads to the picker.
        getAdapter().setOnItemClickListener((adapter, view, position) ->
                FeedbackEditActivity.onImageItemClick(feedbackEditActivity, adapter, view, position));
        TextView tv_post_feedback = (TextView) findViewById(ViewIds.tv_post_feedback);
        clickUtils.setClickListener(tv_post_feedback, new Function1<View, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                // Empty input makes the tap a no-op, but whitespace-only text has a length and
                // still goes through.
                if (!TextUtils.isEmpty(String.valueOf(((BLEditText) FeedbackEditActivity.this.findViewById(ViewIds.et_problem)).getText()))) {
                    // Without images the text is posted at once with no file ids; otherwise the
                    // images are uploaded first and UploadCallback does the post.
                    if (FeedbackEditActivity.this.selectedImages.isEmpty()) {
                        String obj = String.valueOf(((BLEditText) FeedbackEditActivity.this.findViewById(ViewIds.et_problem)).getText());
                        FeedbackEditPresenter presenter = FeedbackEditActivity.this.getPresenter();
                        if (presenter != null) {
                            presenter.postFeedback(obj, null, null);
                            return;
                        }
                        return;
                    }
                    FeedbackEditActivity.this.uploadImagesAndSubmit();
                }
            }
        });
    }

    private static final void onImageItemClick(FeedbackEditActivity this$0, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // the empty slot is the "add image" cell
        if (this$0.getAdapter().getData().get(i).isEmpty()) {
            this$0.requestStoragePermission();
        }
    }

    /**
     * Keeps the upload list and the picker allowance in step when the adapter reports a removal.
     * The position must be a valid index into selectedImages, or remove throws.
     */
    public final void removeImage(int position) {
        this.selectedImages.remove(position);
        this.maxSelectNum++;
    }

    private final void uploadImagesAndSubmit() {
        // Guards direct callers; the submit click already sends the no-image case straight to the
        // presenter.
        if (this.selectedImages.isEmpty()) {
            return;
        }
        // The loading indicator stays until UploadCallback hides it, on either success or error.
        showLoading(false, null, false);
        OssUploader ossUploader = new OssUploader("image/help", new UploadCallback());
        List<OssUploadBean> list = new ArrayList<>();
        // The uploader is handed its own list object, separate from selectedImages.
        list.addAll(this.selectedImages);
        ossUploader.upload(list);
    }

    /**
     * Feeds upload results back into the submit flow. Success posts the text with the joined
     * server ids; an error only hides loading and shows a toast, so the screen stays open for
     * another try.
     */
    private final class UploadCallback implements OssUploadListener {
        UploadCallback() {
        }

        @Override // app.oss.OssUploadListener
        public void onItemStart(OssUploadBean ossUploadBean) {
            // Per-item start and finish events fall through to the interface's default behaviour.
            OssUploadListener.DefaultImpls.onItemStart(this, ossUploadBean);
        }

        @Override // app.oss.OssUploadListener
        public void onItemFinish(OssUploadBean ossUploadBean) {
            OssUploadListener.DefaultImpls.onItemFinish(this, ossUploadBean);
        }

        @Override // app.oss.OssUploadListener
        public void onUploadSuccess(List<Integer> serverFileIdS, List<OssUploadBean> uploadBean) {
            FeedbackEditActivity.this.hideLoading();
            // Ids are joined in the order the uploader returns them.
            String joinFileIds = FeedbackEditActivity.this.joinFileIds(serverFileIdS);
            String obj = String.valueOf(((BLEditText) FeedbackEditActivity.this.findViewById(ViewIds.et_problem)).getText());
            FeedbackEditPresenter presenter = FeedbackEditActivity.this.getPresenter();
            if (presenter != null) {
                presenter.postFeedback(obj, joinFileIds, null);
            }
        }

        @Override // app.oss.OssUploadListener
        public void onUploadError(int code, String errMsg) {
            FeedbackEditActivity.this.hideLoading();
            // A blank message falls back to the generic picture-load failure text.
            if (TextUtils.isEmpty(errMsg)) {
                ToastUtils.showShort(R.string.str_load_picture_fail);
            } else {
                ToastUtils.showShort(errMsg);
            }
        }
    }

    /**
     * Joins the ids with commas and no trailing separator. For example, [12, 7, 30] gives
     * "12,7,30", and an empty list gives an empty string.
     */
    private final String joinFileIds(List<Integer> serverFileIdS) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int count = serverFileIdS.size();
        if (count > 0) {
            int index = 0;
            do {
                String fileId = String.valueOf(serverFileIdS.get(index).intValue());
                sb.append((CharSequence) fileId);
                // The list is not changed inside the loop, so this live size equals count.
                if (index != serverFileIdS.size() - 1) {
                    sb.append((CharSequence) ",");
                }
                index++;
            } while (index < count);
        }
        return sb.toString();
    }

    private final void requestStoragePermission() {
        // If access is already granted, the keyboard is hidden and the picker opens at once;
        // otherwise the request continues through the callbacks below.
        if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            KeyboardUtils.hideSoftInput(this);
            openPictureSelector();
            return;
        }
        PermissionUtils rxPermission = PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE");
        FeedbackEditActivity feedbackEditActivity = this;
        rxPermission.rationale((transActivity, shouldRequest) -> {
            FeedbackEditActivity.onPermissionRationale(feedbackEditActivity, transActivity, shouldRequest);
        });
        rxPermission.callback(new PermissionUtils.SimpleCallback() {
            @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
            public void onGranted() {
                FeedbackEditActivity.this.openPictureSelector();
            }

            @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
            public void onDenied() {
                FeedbackEditActivity.this.showStoragePermissionDialog();
            }
        });
        rxPermission.request();
    }

    /**
     * again(false) declines to ask again after the rationale, so the request proceeds to the
     * granted or denied callback.
     */
    private static final void onPermissionRationale(FeedbackEditActivity this$0, UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        shouldRequest.again(false);
    }

    private final void showStoragePermissionDialog() {
        // Tells the user storage access is off and offers the system settings; OpenSettingsAction
        // is handed to the popup as the action that opens the app's details page.
        String content = getString(R.string.str_permission_is_stop, MainApplication.Companion.getInstance().getString(R.string.str_storage));
        String contentDetail = getString(R.string.str_into_phone_set_permission, MainApplication.Companion.getInstance().getString(R.string.str_photo));
        String leftBtn = MainApplication.Companion.getInstance().getString(R.string.str_cancel);
        String rightTxt = MainApplication.Companion.getInstance().getString(R.string.picture_go_setting);
        new ConfirmPopup(this, false, content, null, null, null, contentDetail, null, null, null, null, leftBtn, null, null, null, false, null, rightTxt, null, null, null, false, OpenSettingsAction.INSTANCE, null, null, 29226938, null).showAtCenter();
    }

    private final void openPictureSelector() {
        // The picker panel slides in from the bottom and out to the bottom.
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle(R.anim.bottom_in, R.anim.bottom_out);
        // Opens a gallery limited to images, with no camera, cropping off and compression on,
        // allowing at most maxSelectNum picks in this opening.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideImageEngine.getInstance()).isPreviewImage(true).isWeChatStyle(true).isCamera(false).hideBottomControls(false).setPictureUIStyle(PictureStyles.Companion.getPictureStyle()).showCropFrame(true).selectionMode(2).isSingleDirectReturn(true).maxSelectNum(this.maxSelectNum).isEnableCrop(false).showCropGrid(false).rotateEnabled(false).isCompress(true).minimumCompressSize(100).cutOutQuality(100).setPictureWindowAnimationStyle(windowAnimationStyle).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override // com.luck.picture.lib.listener.OnResultCallbackListener
            public void onCancel() {
            }

            @Override // com.luck.picture.lib.listener.OnResultCallbackListener
            public void onResult(List<LocalMedia> result) {
                if (!result.isEmpty()) {
                    FeedbackEditActivity feedbackEditActivity = FeedbackEditActivity.this;
                    for (LocalMedia it : result) {
                        // Prefers the compressed file, then the cropped one, then the original
                        // path.
                        feedbackEditActivity.imagePath = it.isCompressed() ? it.getCompressPath() : it.isCut() ? it.getCutPath() : it.getRealPath();
                        // Each pick fills the adapter's trailing add slot and gets a matching
                        // upload entry, so both lists stay in the same order.
                        feedbackEditActivity.addImage(feedbackEditActivity.imagePath);
                        OssUploadBean ossUploadBean = new OssUploadBean(feedbackEditActivity.imagePath, 0, null, 0L, 0L, 0L, false, 0, false, 510, null);
                        ossUploadBean.setCheck(false);
                        feedbackEditActivity.selectedImages.add(ossUploadBean);
                    }
                    // Example: with 3 allowed, picking 2 leaves 1 for the next opening.
                    FeedbackEditActivity.this.maxSelectNum -= result.size();
                }
            }
        });
    }

    /**
     * Writes the path into the last adapter item, which is expected to be the empty add slot, then
     * appends a new add slot while there is room. Example: [add] becomes [img1, add], then [img1,
     * img2, add], then [img1, img2, img3] with the add button hidden.
     */
    private final void addImage(String imagePath) {
        if (imagePath != null) {
            // Both locals refer to the adapter's data list.
            List imageList = getAdapter().getData();
            List adapterData = getAdapter().getData();
            int lastIndex = adapterData.size() - 1;
            FeedbackImageBO feedbackImageBO = (FeedbackImageBO) imageList.get(lastIndex);
            feedbackImageBO.setImage(imagePath);
            FeedbackImageBO feedbackImageBO2 = (FeedbackImageBO) imageList.get(lastIndex);
            feedbackImageBO2.setEmpty(false);
            // The size already counts the slot just filled, so a third filled image stops any
            // further add slot.
            if (imageList.size() < 3) {
                imageList.add(new FeedbackImageBO("", true, false));
                getAdapter().setShowAddButton(true);
            } else {
                getAdapter().setShowAddButton(false);
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initView() {
        initAdapter();
    }

    private final void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The images form a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView) findViewById(ViewIds.rv_images)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(ViewIds.rv_images)).setAdapter(getAdapter());
        // The adapter calls back with a position when an image is removed; here only the upload
        // list and the allowance are updated.
        getAdapter().setChange(new Function1<Integer, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(Integer num) {
                invoke(num.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int position) {
                FeedbackEditActivity.this.removeImage(position);
            }
        });
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 69 is UCrop's crop request code; results for any other request are ignored.
        if (requestCode == 69) {
            singleCropHandleResult(data);
        }
    }

    /**
     * Stores the crop output path in imagePath, with a null path kept as an empty string. A
     * missing intent or output Uri leaves imagePath unchanged. No image or upload entry is added.
     */
    private final void singleCropHandleResult(Intent result) {
        Uri resultUri;
        if (result == null || (resultUri = UCrop.getOutput(result)) == null) {
            return;
        }
        String path = resultUri.getPath();
        if (path == null) {
            path = "";
        }
        this.imagePath = path;
    }
}
