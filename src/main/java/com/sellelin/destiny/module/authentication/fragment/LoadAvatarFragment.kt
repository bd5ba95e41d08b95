/*
 * Shows the current user's avatar photos in a three-column grid and keeps a list of their server
 * ids, in display order, that is sent to the presenter after every change. Photos come from a
 * per-user cache at start and can be reset through setImages, which also rebuilds the id list.
 * Adding or replacing opens the picker, crops and compresses the image, uploads it through
 * OssUploader, then places the returned id. Removal and drag-reordering edit the same id list and
 * resubmit it without uploading. pendingPath carries the picked file from the picker callback into
 * uploadAvatar, which clears it afterwards.
 */
package com.sellelin.destiny.module.authentication.fragment

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.auth.holder.AvatarPresenter
import app.auth.photo.GestureItemTouchListener
import app.helper.UserRepository
import app.oss.OssUploadListener
import app.oss.OssUploader
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BasePresenterWrapper
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.authentication.adapter.RealAvatarAdapter
import com.sellelin.destiny.module.authentication.bean.ImageBO
import com.sellelin.destiny.module.main.widget.NormalRedPacketPop
import com.sellelin.destiny.module.message.bean.ActivityBean
import com.sellelin.destiny.module.userhome.bean.UserEditDataReturnBean
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.utils.GlideImageEngine
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.PictureStyles
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadAvatarFragment : BasePresenterWrapper<AvatarPresenter>() {

    /**
     * Created lazily, so initView and initListener can both reach the same instance through
     * getAvatarAdapter.
     */
    private val adapter: RealAvatarAdapter by lazy { RealAvatarAdapter() }
    fun getAvatarAdapter(): RealAvatarAdapter = adapter

    /**
     * Server ids of the photos, kept in the same order as the grid; it is what gets submitted.
     */
    val selectedIds: ArrayList<Int> by lazy { ArrayList() }
    /**
     * Points to the same list as selectedIds, so changes through either name affect one list.
     */
    private val selected: ArrayList<Int> get() = selectedIds

    val imageList: ArrayList<ImageBO> by lazy { ArrayList() }
    
    /**
     * Local path of the picked image waiting to be uploaded; an empty value means uploadAvatar
     * only resubmits ids.
     */
    private var pendingPath = ""
    private var isAuth = false

    override fun getLayoutId() = R.layout.fragment_load_avatar

    override fun createPresenter() = AvatarPresenter()

    override fun initData() {
        // Cache is keyed by the user id; the safe cast yields null when nothing of that type is
        // stored, and setImages then keeps the current list.
        val cached = MmkvStore.getObject(UserRepository.getUserId(), "MMKV_USER_AVATAR_LIST") as? ArrayList<ImageBO>
        setImages(cached)
        isAuth = arguments?.getBoolean("IS_AUTH") ?: false
    }

    /**
     * A null list leaves imageList as it is, but the adapter and id list are still refreshed.
     */
    fun setImages(list: java.util.ArrayList<com.sellelin.destiny.module.authentication.bean.ImageBO>?) {
        list?.let {
            imageList.clear()
            imageList.addAll(it)
        }
        refreshAdapter()
    }

    fun isAuthMode(): Boolean = isAuth


    /**
     * The callback receives a new list, so changes to it do not alter imageList; a null callback
     * does nothing.
     */
    fun withImages(l_: ((ArrayList<ImageBO>) -> Unit)?) {
        l_?.invoke(getNonNullImages())
    }

    // 获取过滤空值后的非空副本
    private fun getNonNullImages(): ArrayList<ImageBO> {
        val out = ArrayList<ImageBO>()
        for (b in imageList) {
            if (b != null) out.add(b)
        }
        return out
    }

    // 构建用于外部预览的 LocalMedia 列表
    private fun buildLocalMedia(): ArrayList<LocalMedia> {
        // One LocalMedia per imageList entry, null entries included with an empty path, so preview
        // indexes line up with imageList positions.
        val out = ArrayList<LocalMedia>()
        for (b in imageList) {
            val media = LocalMedia()
            media.setPath(b?.getUrl() ?: "")
            out.add(media)
        }
        return out
    }

    // 点击事件集中处理
    private fun onChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The tapped child view's id picks the action; adding passes -1 so the uploaded id is
        // appended.
        when (view.getId()) {
            R.id.iv_add_image -> {
                checkPermissionAndOpenGallery(-1)
            }
            R.id.iv_detail -> {
                // With exactly two adapter entries and the first one tapped outside auth mode, the
                // tap replaces that photo instead of previewing it.
                if (getAvatarAdapter().data.size == 2 && position == 0 && !isAuthMode()) {
                    checkPermissionAndOpenGallery(position)
                } else {
                    PictureSelector.create(this@LoadAvatarFragment)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(false)
                        .imageEngine(GlideImageEngine.getInstance())
                        .setPictureWindowAnimationStyle(null)
                        .openExternalPreview(position, buildLocalMedia())
                }
            }
            R.id.iv_remove -> {
                // With no attached activity the confirm dialog is not shown and nothing is
                // removed.
                val activity = attachedActivity
                if (activity != null) {
                    ConfirmPopup(activity, false, null, null, null, null,
                        getString(R.string.str_sure_to_delete_photo), null, null, null,
                        null, 
                        MainApplication.getInstance().getString(R.string.str_cancel), 
                        null, null, null, false, null, 
                        MainApplication.getInstance().getString(R.string.str_ensure), 
                        ContextCompat.getColor(activity, R.color.c_7050F3),
                        null, null, false,
                        {
                            // Drops the tapped photo's id and resubmits; with no pending image,
                            // uploadAvatar sends the shortened list without uploading.
                            selectedIds.removeAt(position)
                            uploadAvatar(-1)
                        }
                        , null, null
                    ).showAtCenter()
                }
            }
        }
    }

    private fun checkPermissionAndOpenGallery(clickPosition: Int) {
        // When storage permission is already granted, the picker opens at once; otherwise it opens
        // only from onGranted, and a denial leads to the settings dialog.
        if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            val helper = PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
            helper.rationale { activity, shouldRequest -> onStoragePermissionRequest(activity, shouldRequest) }
            helper.callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    openGallery3(clickPosition)
                }

                override fun onDenied() {
                    showPermissionSettingsDialog()
                }
            })
            helper.request()
        } else {
            openGallery3(clickPosition)
        }
    }

    private fun openGallery3(clickPosition: Int) {
        // Single image, returned directly after cropping to a 315:420 frame, with rotation off,
        // compression on and crop quality 100.
        val animationStyle = PictureWindowAnimationStyle(R.anim.bottom_in, R.anim.bottom_out)
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.getInstance())
            .isPreviewImage(false)
            .isWeChatStyle(true)
            .setPictureUIStyle(PictureStyles.Companion.createCancelStyle())
            .showCropFrame(true)
            .selectionMode(1)
            .isSingleDirectReturn(true)
            .maxSelectNum(1)
            .enableCrop(true)
            .showCropGrid(false)
            .withAspectRatio(315, 420)
            .rotateEnabled(false)
            .isCompress(true)
            .cutOutQuality(100)
            .setPictureWindowAnimationStyle(animationStyle)
            .basicUCropConfig(PictureStyles.Companion.createCropOptions())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>) {
                    val media = result.get(0)
                    if (media == null) return

                    // Picks the first non-empty path in this order: compressed, cropped, Android Q
                    // copy, then the real path.
                    val path = when {
                        !TextUtils.isEmpty(media.compressPath) -> media.compressPath
                        !TextUtils.isEmpty(media.getCutPath()) -> media.getCutPath()
                        !TextUtils.isEmpty(media.getAndroidQToPath()) -> media.getAndroidQToPath()
                        else -> media.getRealPath()
                    }

                    // pendingPath is set before uploadAvatar runs on the main thread, since
                    // uploadAvatar reads it to decide whether to upload.
                    GlobalScope.launch(Dispatchers.IO) {
                        pendingPath = path
                        withContext(Dispatchers.Main) {
                            uploadAvatar(clickPosition)
                        }
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * clickPosition -1 appends the new id, and any other value replaces the id at that index;
     * without a pending image it only resubmits the current id list.
     */
    private fun uploadAvatar(clickPosition: Int) {
        if (pendingPath.isNotEmpty()) {
            showLoading(false, null, false)
            OssUploader(
                "image/avatar",
                object : OssUploadListener {
                    override fun onUploadSuccess(serverFileIdS: List<Int>, uploadBeans: List<OssUploadBean>) {
                        hideLoading()
                        // Example: ids [11, 22, 33], position 1, returned id 44 gives [11, 44,
                        // 33]; position -1 gives [11, 22, 33, 44].
                        if (clickPosition > -1) {
                            selected.removeAt(clickPosition)
                            selected.add(clickPosition, serverFileIdS.get(0))
                        } else {
                            selected.add(serverFileIdS.get(0))
                        }
                        // Uses the two-argument form with true here, unlike the id-only
                        // resubmission below.
                        presenter?.uploadAvatarList(selected, true)

                        // The picked file is deleted and pendingPath cleared on both success and
                        // error, so the next call without a new pick only resubmits.
                        FileUtils.delete(pendingPath)
                        pendingPath = ""
                    }

                    override fun onUploadError(code: Int, message: String?) {
                        hideLoading()
                        FileUtils.delete(pendingPath)
                        pendingPath = ""
                        // An empty error message falls back to the generic load-failure text.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(R.string.str_load_picture_fail)
                        } else {
                            ToastUtils.showShort(message)
                        }
                    }
                }
            ).upload(ArrayList<OssUploadBean>().apply { add(OssUploadBean(pendingPath, 1, "", 0, 0, 0, true, 0, false)) })
        } else {
            presenter?.uploadAvatarList(selected)
        }
    }

    /**
     * The activity is not used; the rationale step only answers the request.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onStoragePermissionRequest(
        activity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
    ) {
        // Passing false means the rationale step does not ask for the permission again.
        shouldRequest.again(false)
    }

    /**
     * Shown after a denial; confirming opens this app's system settings page.
     */
    private fun showPermissionSettingsDialog() {
        val activity = attachedActivity
        if (activity != null) {
            val permissionName = MainApplication.getInstance().getString(R.string.str_storage)
            ConfirmPopup(activity, false,
                getString(R.string.str_permission_is_stop, permissionName),
                null, null, null,
                getString(R.string.str_into_phone_set_permission, MainApplication.getInstance().getString(R.string.str_photo)),
                null, null, null, null,
                MainApplication.getInstance().getString(R.string.str_cancel),
                null, null, null, false, null,
                MainApplication.getInstance().getString(R.string.picture_go_setting),
                null, null, null, false,
                {
                    PermissionUtils.launchAppDetailsSettings()
                }
                , null, null
            ).showAtCenter()
        }
    }

    override fun initView() {
        // 添加头部视图
        val headerView = View.inflate(context, R.layout.view_load_avatar_header, null)
        // The header takes adapter position 0, so item positions from the RecyclerView are one
        // ahead of adapter data indexes.
        getAvatarAdapter().setHeaderView(headerView)

        // 设置RecyclerView
        view!!.findViewById<RecyclerView>(ViewIds.rv_avatar_list).layoutManager = GridLayoutManager(context, 3)
        view!!.findViewById<RecyclerView>(ViewIds.rv_avatar_list).adapter = getAvatarAdapter()

        // 设置拖拽回调，拖拽结束后按新顺序提交
        val callback = AvatarDragCallback(getAvatarAdapter()) {
            // After a drag, ids are rebuilt from the adapter's new order, skipping nulls, then
            // resubmitted through uploadAvatar(-1).
            selected.clear()
            for (imageBO in getAvatarAdapter().data) {
                if (imageBO != null) {
                    selected.add(imageBO.getId())
                }
            }
            uploadAvatar(-1)
        }
        // The helper is attached here and also started by the long-press listener below, so
        // dragging begins only from a long press on an allowed item.
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(view!!.findViewById<RecyclerView>(ViewIds.rv_avatar_list))

        // 添加手势监听器
        view!!.findViewById<RecyclerView>(ViewIds.rv_avatar_list).addOnItemTouchListener(object : GestureItemTouchListener(view!!.findViewById<RecyclerView>(ViewIds.rv_avatar_list)) {
            override fun onItemLongPress(vh: RecyclerView.ViewHolder) {
                // 位置减一以跳过头部视图
                val bo = getAvatarAdapter().data.getOrNull(vh.getAdapterPosition() - 1)
                // Items whose status is 1 cannot be dragged.
                if (bo != null && (bo as ImageBO).getStatus() != 1) {
                    itemTouchHelper.startDrag(vh)
                }
            }

            override fun onItemClick(vh: RecyclerView.ViewHolder) {
            }
        })
    }

    override fun initListener() {
        super.initListener()
        
        // Only these three child views send taps to onChildClick.
        getAvatarAdapter().addChildClickViewIds(R.id.iv_remove, R.id.iv_detail, R.id.iv_add_image)
        getAvatarAdapter().setOnItemChildClickListener { adapter, view, position ->
            onChildClick(adapter, view, position)
        }
    }

    // 处理用户信息编辑结果
    fun onUserEditResult(result: UserEditDataReturnBean) {
        handleUserEdit(result)
    }

    /**
     * Only results that carry an activity show anything.
     */
    private fun handleUserEdit(result: UserEditDataReturnBean) {
        // 显示活动红包（如果有）
        val activity = result.getActivity()
        if (activity != null) {
            showActivityRedPacket(activity)
        }
    }

    private fun showActivityRedPacket(activity: ActivityBean) {
        val hostActivity = getActivity()
        if (hostActivity != null) {
            // The activity bean is posted on the bus under this event name before the red packet
            // popup opens; nothing happens without a host activity.
            com.blankj.utilcode.util.BusUtils.post("EVENT_MODIFY_INFO_RED_PACKET", activity)
            NormalRedPacketPop(
                activity.activityID,
                activity.activityName,
                activity.type,
                hostActivity
            ).showAtCenter()
        }
    }

    /**
     * Keeps selected index-aligned with imageList, which the replace branch of uploadAvatar
     * depends on.
     */
    fun refreshAdapter() {
        // An empty imageList leaves the id list untouched while the adapter still gets the empty
        // list.
        if (imageList.size > 0) {
            selected.clear()
            for (it in imageList) {
                if (it != null) {
                    val id = it.getId()
                    selected.add(id)
                }
            }
        }
        getAvatarAdapter().setAvatarList(imageList)
    }
}
