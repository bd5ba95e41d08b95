/*
 * Keeps the chosen media in selectedMedia, the one list read by the adapter, the picker callback,
 * the delete button and publish. After every change the list is handed to the adapter again
 * through setMediaList. selectMedia enforces the mix rule: the gallery offers videos only while
 * nothing is chosen, and any video in a result replaces the whole selection. publish checks the
 * text and the login, writes the draft, starts PostDynamicHelper and closes the screen without
 * waiting for the upload.
 */
package com.sellelin.destiny.module.releaseDynamic.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dynamic.presenter.ReleaseDynamicPresenter
import app.helper.UserRepository
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.ixveno.baselibrary.common.ClickUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.releaseDynamic.adapter.SelectPictureAdapter
import com.sellelin.destiny.module.releaseDynamic.bean.DynamicDataBO
import com.sellelin.destiny.module.releaseDynamic.bean.ImageVideoBO
import com.sellelin.destiny.module.tabmain.dynamic.PostDynamicHelper
import com.sellelin.destiny.utils.GlideImageEngine
import com.sellelin.destiny.utils.MmkvStore

/**
 * 发布动态: text plus up to 6 pictures or one video. Publishing keeps a draft under
 * MMKV_DYNAMIC_DATA (cleared when the post succeeds or is cancelled) and hands the upload to
 * PostDynamicHelper; the feed's DynamicReleaseProgressView shows its progress.
 */
class ReleaseDynamicActivity : BaseActivity<ReleaseDynamicPresenter>() {

    /**
     * Delete clicks use the adapter position as an index into this list, behind a bounds check.
     */
    private val selectedMedia = ArrayList<LocalMedia>()
    private val pictureAdapter = SelectPictureAdapter()

    override fun getLayoutId(): Int = R.layout.activity_release_dynamic

    override fun initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun createPresenter(): ReleaseDynamicPresenter = ReleaseDynamicPresenter()

    override fun initData() {}

    override fun initView() {
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_back)) { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_select_picture)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = pictureAdapter
        // Handed over before anything is chosen, so the grid starts from the empty selection.
        pictureAdapter.setMediaList(selectedMedia)
        pictureAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_add_picture -> selectMedia()
                R.id.iv_delete_picture -> {
                    // A position outside the list is ignored.
                    if (position in selectedMedia.indices) {
                        selectedMedia.removeAt(position)
                        pictureAdapter.setMediaList(selectedMedia)
                    }
                }
            }
        }
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_publish)) { publish() }
    }

    /**
     * Checked by mime type. At most one entry can be a video, because a video is only ever kept
     * alone.
     */
    private fun hasVideo() = selectedMedia.any { PictureMimeType.isHasVideo(it.mimeType) }

    /**
     * Pictures are added up to 6; a video is posted alone, so with one chosen nothing more is
     * added.
     */
    private fun selectMedia() {
        // Example: with 4 pictures chosen, the picker allows 2 more. With 6 pictures, or with a
        // video, it does not open.
        if (hasVideo() || selectedMedia.size >= MAX_PICTURES) return
        PictureSelector.create(this)
            .openGallery(if (selectedMedia.isEmpty()) PictureMimeType.ofAll() else PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.getInstance())
            .selectionMode(PictureConfig.MULTIPLE)
            .isWithVideoImage(false)
            .maxSelectNum(MAX_PICTURES - selectedMedia.size)
            .maxVideoSelectNum(1)
            .isCamera(false)
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Only the first video of the result is kept, and any pictures picked with it
                    // are dropped.
                    val video = result.firstOrNull { PictureMimeType.isHasVideo(it.mimeType) }
                    if (video != null) {
                        selectedMedia.clear()
                        selectedMedia.add(video)
                    } else {
                        // take trims the result to the remaining room. Example: with 5 chosen and
                        // 3 returned, 1 is kept.
                        selectedMedia.addAll(result.take(MAX_PICTURES - selectedMedia.size))
                    }
                    pictureAdapter.setMediaList(selectedMedia)
                }

                // Cancelling leaves the selection unchanged.
                override fun onCancel() {}
            })
    }

    private fun publish() {
        // The text is trimmed, so whitespace alone counts as empty.
        val content = findViewById<EditText>(R.id.et_dynamic_content).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showShort(getString(R.string.str_dynamic_content_empty))
            return
        }
        // Publishing stops here when redirectToLogin returns true.
        if (UserRepository.redirectToLogin()) return
        // Copied, so later changes to selectedMedia don't reach the draft or the upload list.
        val media = ArrayList(selectedMedia)
        val video = media.firstOrNull { PictureMimeType.isHasVideo(it.mimeType) }
        // The draft holds either the picture list (second slot) when there is no video, or the
        // video alone (third slot), never both.
        val draft = DynamicDataBO(
            content,
            if (video == null) media.map { it.toImageVideoBO() } else null,
            video?.toImageVideoBO()
        )
        // Saved under the current user's MMKV id before the upload starts.
        MmkvStore.putObject(UserRepository.getMmkvId(), "MMKV_DYNAMIC_DATA", draft)
        // The helper gets either all the pictures or the single video.
        PostDynamicHelper.postDynamic(
            PostDynamicHelper.getDefaultType(), content, "image/dynamic", "video/dynamic",
            if (video == null) media.toMutableList() else mutableListOf(video)
        )
        // Closes at once, while the upload goes on in PostDynamicHelper.
        finish()
    }

    /**
     * Copies the picker's fields into a draft entry, in the order ImageVideoBO takes them.
     */
    private fun LocalMedia.toImageVideoBO() = ImageVideoBO(path, realPath, mimeType, size, duration, width, height, androidQToPath)

    companion object {
        // Shared cap for the picker limit, the early return and the trim of each result.
        private const val MAX_PICTURES = 6

        fun start(context: Context) {
            context.startActivity(Intent(context, ReleaseDynamicActivity::class.java))
        }
    }
}
