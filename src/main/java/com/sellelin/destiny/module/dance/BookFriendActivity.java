/*
 * Lets the user pick a photo, write a short message and choose one of two share targets. Reserve
 * data from the RESERVE_INFO extra fills the message and a photo list whose index 0 is the add
 * entry. Tapping the add entry opens an image picker; the cropped result is uploaded through
 * OssUploader, and the first server file id is passed to SavePhotoPresenter.savePhoto.
 * addSelectedPhoto puts a new photo right after the add entry and selects it. selectedPhoto is the
 * state the photo grid and the share handler share: sharing does nothing until it is set.
 */
package com.sellelin.destiny.module.dance;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.oss.OssUploadListener;
import app.oss.OssUploader;
import app.config.Dimens;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.dance.adapter.PhotoSelectAdapter;
import com.sellelin.destiny.module.dance.adapter.ShareWaysAdapter;
import com.sellelin.destiny.module.dance.bean.PhotoBO;
import com.sellelin.destiny.module.dance.bean.ReserveInfoBean;
import com.sellelin.destiny.oss.bean.OssUploadBean;
import com.sellelin.destiny.utils.DialogHelper;
import com.sellelin.destiny.utils.GlideImageEngine;
import com.sellelin.destiny.utils.PictureStyles;
import com.sellelin.destiny.utils.SpamChecker;
import com.sellelin.destiny.utils.input.ByteLengthFilter;
import com.sellelin.destiny.utils.input.NoNewlineFilter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.noober.background.view.BLEditText;
import com.ixveno.baselibrary.common.ClickUtils;
import com.yalantis.ucrop.UCrop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

@Metadata
public final class BookFriendActivity extends BaseActivity<SavePhotoPresenter> {
    public static final Companion Companion = new Companion(null);
    /**
     * The photo that was last tapped, pre-selected or added; onShareWayClick reads its URL and
     * does nothing while it is null.
     */
    private PhotoBO selectedPhoto;
    private String photoUrl;
    /**
     * Cleared and then given one bean before each upload starts here, so each upload from this
     * activity carries a single image.
     */
    private final ArrayList<OssUploadBean> uploadList = new ArrayList<>();
    private String imagePath = "";
    /**
     * Built on the first getPhotoAdapter call by PhotoAdapterFactory, so the RecyclerView, the
     * click handler and every list update work on the same adapter instance.
     */
    private final Lazy<PhotoSelectAdapter> photoAdapter = LazyKt.lazy(PhotoAdapterFactory.INSTANCE);
    private DialogHelper ossHelper = new DialogHelper().init();
    private String message = "";

    /**
     * This static accessor and the ones below it let the picker and upload callbacks read or write
     * this activity's private state and start the upload.
     */
    public static final String getImagePath(BookFriendActivity activity) {
        return activity.imagePath;
    }

    public static final SavePhotoPresenter getPresenter(BookFriendActivity activity) {
        return activity.getPresenter();
    }

    public static final ArrayList getUploadList(BookFriendActivity activity) {
        return activity.uploadList;
    }

    public static final void setImagePath(BookFriendActivity activity, String path) {
        activity.imagePath = path;
    }

    public static final void startUpload(BookFriendActivity activity) {
        activity.uploadSelectedImage();
    }

    /**
     * Returns early when the extra is missing or is not a ReserveInfoBean, which leaves the photo
     * list empty and the message blank.
     */
    private final void loadReserveInfo() {
        Serializable extra = getIntent().getSerializableExtra("RESERVE_INFO");
        ReserveInfoBean bean;
        if (extra instanceof ReserveInfoBean) {
            bean = (ReserveInfoBean) extra;
        } else {
            bean = null;
        }
        if (bean == null) {
            return;
        }
        ((BLEditText) findViewById(ViewIds.tv_message)).setText(bean.getTitle());
        bean.getSubTitle();
        // The first item is the "add photo" entry
        List<PhotoBO> photos = CollectionsKt.mutableListOf(new PhotoBO[]{new PhotoBO("", "", false, true)});
        // Server photos go after the add entry, so their adapter positions are shifted by one:
        // with two photos the list becomes [add, p1, p2], and p1 at index 1 is pre-selected below.
        photos.addAll(1, bean.getPhotoList());
        if (!bean.getPhotoList().isEmpty()) {
            photos.get(1).setSelect(true);
            selectedPhoto = photos.get(1);
        }
        getPhotoAdapter().setList(photos);
        bean.getShareUrl();
    }

    /**
     * Position 0 (the add entry) opens the picker; any other position makes that photo the only
     * selected one and the share source.
     */
    private static final void onPhotoItemClick(BookFriendActivity activity, BaseQuickAdapter adapter, View view, int position) {
        PhotoBO photo = activity.getPhotoAdapter().getData().get(position);
        if (photo.isAdd()) {
            activity.openGallery();
        } else {
            activity.selectedPhoto = photo;
            // Tapping the photo that is already selected skips the clear-and-redraw, because the
            // selection would not change.
            if (!photo.isSelect()) {
                Iterator<PhotoBO> iterator = activity.getPhotoAdapter().getData().iterator();
                while (iterator.hasNext()) {
                    iterator.next().setSelect(false);
                }
                photo.setSelect(true);
                activity.getPhotoAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Switches the message box between its editing and display layouts. Unfocused, a 60dp right
     * padding keeps text clear of the edit icon; focused, the icon is hidden and the padding drops
     * to 12dp.
     */
    private static final void onMessageFocusChange(BookFriendActivity activity, View view, boolean hasFocus) {
        if (hasFocus) {
            View editIcon = (AppCompatImageView) activity.findViewById(ViewIds.iv_edit);
            editIcon.setVisibility(View.GONE);
            EditText messageView = (BLEditText) activity.findViewById(ViewIds.tv_message);
            messageView.setPadding(Dimens.instance.getDp12(), Dimens.instance.getDp16(), Dimens.instance.getDp12(), Dimens.instance.getDp16());
            KeyboardUtils.showSoftInput();
        } else {
            View editIcon = (AppCompatImageView) activity.findViewById(ViewIds.iv_edit);
            editIcon.setVisibility(View.VISIBLE);
            EditText messageView = (BLEditText) activity.findViewById(ViewIds.tv_message);
            messageView.setPadding(Dimens.instance.getDp12(), Dimens.instance.getDp16(), Dimens.instance.getDp60(), Dimens.instance.getDp16());
            KeyboardUtils.hideSoftInput(activity);
        }
    }

    private final void setupShareWays() {
        List shareWays = CollectionsKt.mutableListOf(new Pair[]{
                new Pair<>(R.drawable.icon_share_to_weixin_friend, MainApplication.Companion.getInstance().getString(R.string.str_wechat)),
                new Pair<>(R.drawable.icon_share_to_weixin_circle, MainApplication.Companion.getInstance().getString(R.string.str_moments))});
        ((RecyclerView) findViewById(ViewIds.rv_share_way)).setLayoutManager(new GridLayoutManager(this, shareWays.size()));
        // There are two fixed targets, each a Pair of drawable id and localized label, and the
        // grid's span count equals the list size, so both sit in one row.
        ShareWaysAdapter adapter = new ShareWaysAdapter();
        ((RecyclerView) findViewById(ViewIds.rv_share_way)).setAdapter(adapter);
        adapter.setList(shareWays);
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> onShareWayClick(this, shareWays, clickedAdapter, view, position));
    }

    /**
     * Checks run in order: an empty message after trimming, then the spam check. Each failure
     * shows a toast and stops; only after both pass is a selected photo needed.
     */
    private static final void onShareWayClick(BookFriendActivity activity, List shareWays, BaseQuickAdapter adapter, View view, int position) {
        // The trimmed text is stored in message even when a check below rejects it.
        activity.message = StringsKt.trim((CharSequence) String.valueOf(((BLEditText) activity.findViewById(ViewIds.tv_message)).getText())).toString();
        if (activity.message.length() == 0) {
            ToastUtils.showShort(MainApplication.Companion.getInstance().getString(R.string.str_leave_a_message));
            return;
        }
        if (SpamChecker.isSpamText(activity.message)) {
            ToastUtils.showShort(MainApplication.Companion.getInstance().getString(R.string.str_it_may_contain_illegal_contents_please_try_again));
            return;
        }
        PhotoBO photo = activity.selectedPhoto;
        if (photo != null) {
            activity.photoUrl = photo.getUrl();
            // The label (Pair.second) is what shareTo receives, so the chosen target is named by
            // its localized string, not by its position.
            Object shareWay = ((Pair) shareWays.get(position)).getSecond();
            activity.shareTo((String) shareWay);
        }
    }

    /**
     * Opens a single-image picker with no camera, a forced 1:1 crop, and compression turned on.
     */
    private final void openGallery() {
        PictureWindowAnimationStyle animationStyle = new PictureWindowAnimationStyle(R.anim.bottom_in, R.anim.bottom_out);
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideImageEngine.getInstance()).isPreviewImage(true).isWeChatStyle(true).isCamera(false).setPictureUIStyle(PictureStyles.Companion.getDefaultStyle()).showCropFrame(true).selectionMode(1).isSingleDirectReturn(true).isEnableCrop(true).withAspectRatio(1, 1).showCropGrid(true).rotateEnabled(true).isCompress(true).minimumCompressSize(100).cutOutQuality(100).setPictureWindowAnimationStyle(animationStyle).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResult(List<LocalMedia> result) {
                if (!result.isEmpty()) {
                    for (LocalMedia media : result) {
                        BookFriendActivity activity = BookFriendActivity.this;
                        String path;
                        // Uses the compressed file when the picker compressed this item, and the
                        // crop output otherwise.
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getCutPath();
                        }

                        BookFriendActivity.setImagePath(activity, path);
                        OssUploadBean uploadBean = new OssUploadBean(BookFriendActivity.getImagePath(BookFriendActivity.this), 0, null, 0L, 0L, 0L, false, 0, false, 510, null);
                        // Each item resets uploadList to hold only itself and starts its own
                        // upload, so several returned items would each be uploaded separately.
                        BookFriendActivity.getUploadList(BookFriendActivity.this).clear();
                        BookFriendActivity.getUploadList(BookFriendActivity.this).add(uploadBean);
                        BookFriendActivity.startUpload(BookFriendActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Handles the crop screen's result the same way the picker callback does. A null intent or a
     * missing output Uri returns silently; otherwise the file path becomes the single queued
     * upload.
     */
    private final void singleCropHandleResult(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri output = UCrop.getOutput(intent);
        if (output == null) {
            return;
        }

        String path = output.getPath();
        // A Uri with no path leaves imagePath as an empty string, never null.
        this.imagePath = path == null ? "" : path;
        OssUploadBean uploadBean = new OssUploadBean(this.imagePath, 0, null, 0L, 0L, 0L, false, 0, false, 510, null);
        this.uploadList.clear();
        this.uploadList.add(uploadBean);
        this.uploadSelectedImage();
    }

    /**
     * An empty uploadList does nothing, not even the loading dialog. Otherwise the dialog stays up
     * until onUploadError or onUploadSuccess hides it.
     */
    private final void uploadSelectedImage() {
        Collection<OssUploadBean> uploads = this.uploadList;
        if (!uploads.isEmpty()) {
            this.showLoading(false, null, false);
            // Files are uploaded to "image/report". The error toast shows the server's message
            // when there is one, and a generic load-failure string otherwise.
            OssUploader uploader = new OssUploader("image/report", new OssUploadListener() {
                @Override
                public void onUploadError(int code, String errorMessage) {
                    BookFriendActivity.this.hideLoading();
                    if (TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.showShort(R.string.str_load_picture_fail);
                    } else {
                        ToastUtils.showShort(errorMessage);
                    }
                }

                @Override
                public void onUploadSuccess(List<Integer> serverFileIdS, List<OssUploadBean> uploadBean) {
                    BookFriendActivity.this.hideLoading();
                    // Only the first returned file id is used, matching the single queued image;
                    // an empty id list just closes the loading dialog.
                    Integer fileId = CollectionsKt.getOrNull(serverFileIdS, 0);
                    if (fileId == null) {
                        return;
                    }
                    int id = fileId;
                    SavePhotoPresenter presenter = BookFriendActivity.getPresenter(BookFriendActivity.this);
                    if (presenter != null) {
                        presenter.savePhoto(id);
                    }
                }

                @Override
                public void onItemStart(OssUploadBean bean) {
                    OssUploadListener.DefaultImpls.onItemStart(this, bean);
                }

                @Override
                public void onItemFinish(OssUploadBean bean) {
                    OssUploadListener.DefaultImpls.onItemFinish(this, bean);
                }
            });
            // The uploader gets its own list, so a later clear of uploadList by another pick
            // cannot change the list being uploaded.
            List<OssUploadBean> list = new ArrayList<>();
            list.addAll(uploads);
            uploader.upload(list);
        }
    }

    private final void shareTo(String shareWay) {
    }

    /**
     * Sets up listeners after the base setup: back closes the screen, photo taps go to
     * onPhotoItemClick, and the message field gets its input filters and focus handler.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    protected void afterInit() {
        super.afterInit();
        AppCompatImageView backView = (AppCompatImageView) this.findViewById(ViewIds.iv_back);
        ClickUtils.INSTANCE.setClickListener(backView, it -> {
            BookFriendActivity.this.finish();
            return Unit.INSTANCE;
        });
        this.getPhotoAdapter().setOnItemClickListener((adapter, view, position) -> onPhotoItemClick(this, adapter, view, position));
        ((BLEditText) this.findViewById(ViewIds.tv_message)).setFilters(new InputFilter[]{new ByteLengthFilter(26, false, false, false, 8, null), new NoNewlineFilter()});
        ((BLEditText) this.findViewById(ViewIds.tv_message)).setOnFocusChangeListener((view, hasFocus) -> onMessageFocusChange(this, view, hasFocus));
    }

    /**
     * Ignores an empty url. Otherwise it clears every selection and inserts the new photo, already
     * selected, at index 1 right after the add entry. The adapter data must already hold at least
     * one item, or add(1, …) throws IndexOutOfBoundsException.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void addSelectedPhoto(String url, String id) {
        if (!TextUtils.isEmpty(url)) {
            Iterator<PhotoBO> iterator = this.getPhotoAdapter().getData().iterator();
            while (iterator.hasNext()) {
                iterator.next().setSelect(false);
            }

            PhotoBO photo = this.selectedPhoto = new PhotoBO(id, url, true, false);
            this.getPhotoAdapter().getData().add(1, photo);
            this.getPhotoAdapter().notifyDataSetChanged();
        }
    }

    public final PhotoSelectAdapter getPhotoAdapter() {
        return this.photoAdapter.getValue();
    }

    @Override
    protected SavePhotoPresenter createPresenter() {
        return new SavePhotoPresenter();
    }

    /**
     * Registers ossHelper with this activity (undone in onDestroy), then fills the screen from the
     * launch extra.
     */
    @Override
    protected void initData() {
        DialogHelper helper = this.ossHelper;
        if (helper != null) {
            helper.register(this);
        }

        this.loadReserveInfo();
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).titleBar(R.id.cl_title).statusBarDarkFont(false).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_friend;
    }

    @Override
    protected void initView() {
        setupShareWays();
        ((RecyclerView) findViewById(ViewIds.rv_photo)).setAdapter(getPhotoAdapter());
    }

    /**
     * Every result goes to ossHelper first, whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogHelper helper = this.ossHelper;
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data, this);
        }

        // Result of the UCrop crop screen
        if (requestCode == 69) {
            this.singleCropHandleResult(data);
        }
    }

    /**
     * Releases the ossHelper registration and the soft-input listener on the window before the
     * base class tears down.
     */
    @Override
    protected void onDestroy() {
        DialogHelper helper = this.ossHelper;
        if (helper != null) {
            helper.unregister(this);
        }

        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        super.onDestroy();
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Launches from the application context, so FLAG_ACTIVITY_NEW_TASK is needed: Android
         * requires it to start an activity from outside an Activity context. The bean goes in as a
         * Serializable extra under RESERVE_INFO, which loadReserveInfo reads back.
         */
        public final void start(ReserveInfoBean reserveInfo) {
            Application application = MainApplication.Companion.getInstance();
            Intent intent = new Intent(application, BookFriendActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("RESERVE_INFO", reserveInfo);
            application.startActivity(intent);
        }
    }
}
