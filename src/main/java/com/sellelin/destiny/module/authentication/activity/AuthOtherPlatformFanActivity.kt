/*
 * The saved name and screenshot paths are read back in initView and shown in a three-column grid
 * whose last tile is an empty placeholder for adding. The gallery picker grows that grid, and
 * submit writes it back as a fresh object. The grid's data list is the one source of the chosen
 * paths: paths() reads it, skipping the placeholder, both to limit the picker and to build what is
 * saved.
 */
package com.sellelin.destiny.module.authentication.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.holder.AuthOtherPlatformHolder
import app.helper.UserRepository
import com.blankj.utilcode.util.ActivityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.authentication.bean.UserAuthOtherPlatformFanBO
import com.sellelin.destiny.module.userhome.adapter.ReportImageAdapter
import com.sellelin.destiny.module.userhome.bean.ReportImageBO
import com.sellelin.destiny.utils.GlideImageEngine
import com.sellelin.destiny.utils.MmkvStore
import com.ixveno.baselibrary.common.ClickUtils

/**
 * My fans on another platform: the platform's name and screenshots of my fan count. They are kept
 * for the signed-in user in MMKV (MMKV_USER_AUTH_PLATFORM_FAN_INFO_BO), marked as updated, and
 * AuthCertificationActivity's presenter uploads and submits them with the certification.
 */
class AuthOtherPlatformFanActivity : BaseActivity<AuthOtherPlatformHolder>() {

    private val imageAdapter by lazy { ReportImageAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_auth_other_platform_fan

    override fun createPresenter(): AuthOtherPlatformHolder = AuthOtherPlatformHolder()

    override fun initView() {
        val saved = MmkvStore.getObject<UserAuthOtherPlatformFanBO>(UserRepository.getUserId(), KEY_INFO)
        findViewById<EditText>(R.id.et_platform_name).setText(saved?.platformName ?: "")
        val images = (saved?.capturePathList ?: arrayListOf()).map { ReportImageBO(it, false) }.toMutableList()
        // With fewer than MAX_IMAGES paths, the empty placeholder is appended as the add tile, so
        // two saved paths give [a, b, add]. With three, the list stays full and the add button is
        // hidden.
        if (images.size < MAX_IMAGES) images.add(ReportImageBO("", true)) else imageAdapter.setShowAddButton(false)
        val list = findViewById<RecyclerView>(R.id.rv_report_image)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = imageAdapter
        imageAdapter.setList(images)
        imageAdapter.setChangeListener { _, _ -> }
        // Only the placeholder opens the picker; tapping a chosen screenshot does nothing here.
        imageAdapter.setOnItemClickListener { _, _, position ->
            if (imageAdapter.data[position].isEmpty) pickImages()
        }
    }

    override fun initData() {}

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            finish()
        }
        ClickUtils.setClickListener(findViewById(R.id.tv_submit)) {
            save()
        }
    }

    private fun paths(): ArrayList<String> = ArrayList(imageAdapter.data.filter { !it.isEmpty }.map { it.image })

    private fun pickImages() {
        // The picker may return only as many images as there are slots left, so one chosen
        // screenshot lets it pick two.
        val left = MAX_IMAGES - paths().size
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
                    val data = imageAdapter.data
                    result.forEach {
                        // The compressed file is used when there is one; otherwise the real path,
                        // falling back to the media path.
                        val path = if (it.isCompressed) it.compressPath else it.realPath ?: it.path
                        if (!path.isNullOrEmpty()) {
                            val slot = data.indexOfFirst { item -> item.isEmpty }
                            // Each image goes in where the placeholder sits, which pushes the
                            // placeholder to the end: [a, add] plus b becomes [a, b, add].
                            data.add(if (slot >= 0) slot else data.size, ReportImageBO(path, false))
                        }
                    }
                    // Once three real paths are in, the placeholder is dropped and the add button
                    // hidden, so the grid shows only screenshots.
                    if (paths().size >= MAX_IMAGES) {
                        data.removeAll { it.isEmpty }
                        imageAdapter.setShowAddButton(false)
                    }
                    imageAdapter.notifyDataSetChanged()
                }

                override fun onCancel() {}
            })
    }

    /** Keeps name and screenshots (nothing without both) and goes back. */
    private fun save() {
        val name = findViewById<EditText>(R.id.et_platform_name).text.toString().trim()
        val paths = paths()
        // A missing name or no screenshots returns without a message and leaves the screen open.
        if (name.isEmpty() || paths.isEmpty()) return
        // A new object replaces what was stored under this user's id, so screenshot IDs from an
        // earlier save are dropped along with the old paths.
        val info = UserAuthOtherPlatformFanBO()
        info.platformName = name
        info.capturePathList = paths
        info.captureIDList = arrayListOf()
        info.isUpdate = true
        MmkvStore.putObject(UserRepository.getUserId(), KEY_INFO, info)
        // The certification screen that opened this one shows the saved info and allows applying.
        ActivityUtils.getActivityList().filterIsInstance<AuthCertificationActivity>().forEach { it.addPlatformFanSuccess() }
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        private const val KEY_INFO = "MMKV_USER_AUTH_PLATFORM_FAN_INFO_BO"
        private const val MAX_IMAGES = 3

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AuthOtherPlatformFanActivity::class.java)
            // When started from a context that is not an activity, such as the application, the
            // intent needs a new task.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
