/*
 * Reads the report type and target id from the intent and sets up two grids: reasons in two
 * columns, one checked at a time, and screenshots in three columns ending in an add slot. initData
 * asks the presenter for reasons, which come back through setReasons. Submitting needs a checked
 * reason. Any screenshots go through OssUploader first, and their returned ids are passed on with
 * the reason and text; onReportSuccess then shows a toast and closes the screen.
 */
package com.sellelin.destiny.module.userhome.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.oss.OssUploadListener
import app.oss.OssUploader
import app.userhome.presenter.ReportPresenter
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.userhome.adapter.ReportImageAdapter
import com.sellelin.destiny.module.userhome.adapter.ReportReasonAdapter
import com.sellelin.destiny.module.userhome.bean.ReportImageBO
import com.sellelin.destiny.module.userhome.bean.ReportReasonBean
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.utils.GlideImageEngine
import com.ixveno.baselibrary.common.ClickUtils

/**
 * Report a user (type 1), a room (type 2) or a comment (type 3): pick one of the server's
 * reasons, optionally describe it and add up to 9 screenshots, then submit. The screenshots are
 * uploaded first and sent as their server file ids.
 */
class ReportActivity : BaseActivity<ReportPresenter>() {

    private val reasonAdapter by lazy { ReportReasonAdapter() }
    private val imageAdapter by lazy { ReportImageAdapter() }

    private var type = 0
    private var relationId = ""

    override fun getLayoutId(): Int = R.layout.activity_report

    override fun createPresenter(): ReportPresenter = ReportPresenter()

    override fun initView() {
        // A missing type is 0, and a missing relation id is an empty string, which send turns into
        // 0.
        type = intent.getIntExtra(KEY_TYPE, 0)
        relationId = intent.getStringExtra(KEY_RELATION_ID) ?: ""

        val reasonList = findViewById<RecyclerView>(R.id.rv_reason)
        reasonList.layoutManager = GridLayoutManager(this, 2)
        reasonList.adapter = reasonAdapter
        // One reason at a time.
        reasonAdapter.setOnItemClickListener { _, _, position ->
            reasonAdapter.data.forEachIndexed { index, reason -> reason.isChecked = index == position }
            // The whole list is redrawn because the previously checked reason may be anywhere in
            // it.
            reasonAdapter.notifyDataSetChanged()
        }

        val imageList = findViewById<RecyclerView>(R.id.rv_report_image)
        imageList.layoutManager = GridLayoutManager(this, 3)
        imageList.adapter = imageAdapter
        // Starts with a single add-slot entry; tapping any entry marked isEmpty opens the picker.
        imageAdapter.setList(mutableListOf(ReportImageBO("", true)))
        imageAdapter.setChangeListener { _, _ -> }
        imageAdapter.setOnItemClickListener { _, _, position ->
            if (imageAdapter.data[position].isEmpty) {
                pickImages()
            }
        }
    }

    override fun initData() {
        // The reasons arrive later through setReasons; until then submit finds no checked reason.
        presenter?.loadReportReasons()
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            finish()
        }
        ClickUtils.setClickListener(findViewById(R.id.tv_submit)) {
            submit()
        }
    }

    fun setReasons(reasons: List<ReportReasonBean>) {
        reasonAdapter.setList(reasons)
    }

    fun onReportSuccess() {
        ToastUtils.showShort(R.string.str_report_success)
        finish()
    }

    /**
     * Every entry not marked isEmpty is a picked image.
     */
    private fun pickedImages(): List<ReportImageBO> = imageAdapter.data.filter { !it.isEmpty }

    private fun pickImages() {
        // With 4 images picked, left is 5 and the gallery allows at most 5 more; with 9 it returns
        // without opening.
        val left = MAX_IMAGES - pickedImages().size
        if (left <= 0) return
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.getInstance())
            .isCamera(false)
            .selectionMode(2)
            .maxSelectNum(left)
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Uses the compressed file when there is one, else realPath, falling back to
                    // path when realPath is null.
                    result.forEach { addImage(if (it.isCompressed) it.compressPath else it.realPath ?: it.path) }
                }

                override fun onCancel() {}
            })
    }

    /** Puts the image before the add slot; the slot goes once 9 images are picked. */
    private fun addImage(path: String?) {
        if (path.isNullOrEmpty()) return
        val data = imageAdapter.data
        // With [a, b, slot], slot is 2 and the new image goes to index 2, pushing the slot to the
        // end; with no slot the image is appended.
        val slot = data.indexOfFirst { it.isEmpty }
        data.add(if (slot >= 0) slot else data.size, ReportImageBO(path, false))
        // At 9 images the slot entry is removed and the adapter is told to drop its add button, so
        // no further picks are offered.
        if (pickedImages().size >= MAX_IMAGES) {
            data.removeAll { it.isEmpty }
            imageAdapter.setShowAddButton(false)
        }
        imageAdapter.notifyDataSetChanged()
    }

    private fun submit() {
        val reason = reasonAdapter.data.firstOrNull { it.isChecked }
        if (reason == null) {
            ToastUtils.showShort(R.string.str_report_select_reason)
            return
        }
        val detail = findViewById<EditText>(R.id.et_report_detail).text.toString()
        val images = pickedImages()
        // Without screenshots the report goes straight out with an empty id string.
        if (images.isEmpty()) {
            send(reason, "", detail)
            return
        }
        // The loading view stays up until one of the upload callbacks runs.
        showLoading(false, null, false)
        val uploads = images.map {
            OssUploadBean(it.image, OssUploadBean.UPLOAD_FILE_TYPE_IMAGE, null, 0L, 0L, 0L, false, 0, false)
        }
        OssUploader("image/report", object : OssUploadListener {
            override fun onUploadSuccess(successPaths: List<Int>, successObjectKey: List<OssUploadBean>) {
                hideLoading()
                // Ids are joined with commas, so [12, 15] becomes "12,15".
                send(reason, successPaths.joinToString(","), detail)
            }

            override fun onUploadError(errCode: Int, errMsg: String?) {
                hideLoading()
                // On failure nothing is sent and the screen stays open, so the user can submit
                // again; a blank message falls back to the picture-failed text.
                ToastUtils.showShort(if (errMsg.isNullOrEmpty()) getString(R.string.str_load_picture_fail) else errMsg)
            }
        }).upload(uploads)
    }

    private fun send(reason: ReportReasonBean, imageIds: String, detail: String) {
        // A relation id that is not an integer is sent as 0: "42" gives 42, "" gives 0.
        presenter?.submitReport(type, relationId.toIntOrNull() ?: 0, reason.id, reason.reason, imageIds, detail)
    }

    /** Opens the report screen: start(context, type, relationId). */
    class Starter {
        fun start(context: Context?, type: Int, relationId: String?) {
            // A null context starts nothing; a null relationId is stored as an empty string.
            val ctx = context ?: return
            val intent = Intent(ctx, ReportActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_RELATION_ID, relationId ?: "")
            // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (ctx !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        }
    }

    companion object {
        private const val KEY_TYPE = "KEY_REPORT_TYPE"
        private const val KEY_RELATION_ID = "KEY_REPORT_RELATION_ID"
        private const val MAX_IMAGES = 9

        /**
         * JvmField lets Java read ReportActivity.starter as a plain static field.
         */
        @JvmField
        val starter = Starter()

        /**
         * Kotlin shortcut for starter.start.
         */
        fun start(context: Context?, type: Int, relationId: String?) {
            starter.start(context, type, relationId)
        }
    }
}
