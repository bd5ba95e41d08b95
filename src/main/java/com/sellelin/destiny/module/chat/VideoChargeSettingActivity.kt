/*
 * initData asks the presenter for the current setting. Each result arrives in showSetting, which
 * caches it and fills the price and level texts. Tapping the price opens VideoPricePopup with the
 * cached setting, and the picked level goes to the presenter. Its answer comes back in onPriceSet,
 * which shows the new price at once and reloads the setting.
 */
package com.sellelin.destiny.module.chat

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.ixveno.baselibrary.common.ClickUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.chat.bean.VideoLevelBean
import com.sellelin.destiny.module.chat.bean.VideoSettingBean
import com.sellelin.destiny.module.chat.widget.VideoPricePopup

/**
 * The price per minute of my video dates: the current price and level, and the level picker
 * (VideoPricePopup). Opened with openPicker = true (from the table toggle, while no price is set)
 * it shows the picker as soon as the levels are loaded.
 */
class VideoChargeSettingActivity : BaseActivity<VideoChargeSettingPresenter>() {

    /**
     * The last loaded setting. It stays null until the first load, and while it is null the picker
     * does not open.
     */
    private var setting: VideoSettingBean? = null
    /**
     * Read from the intent and cleared on first use, so the reload after each price change does
     * not reopen the picker.
     */
    private var openPickerOnLoad = false

    override fun getLayoutId(): Int = R.layout.activity_video_charge_setting

    override fun initEnv() {
        ImmersionBar.with(this).titleBar(findViewById<ImageView>(R.id.iv_back)).init()
    }

    override fun createPresenter(): VideoChargeSettingPresenter = VideoChargeSettingPresenter()

    override fun initView() {
        openPickerOnLoad = intent.getBooleanExtra(KEY_OPEN_PICKER, false)
        findViewById<ImageView>(R.id.iv_back)?.let { ClickUtils.setClickListener(it) { finish() } }
        findViewById<TextView>(R.id.tv_video_price)?.let { ClickUtils.setClickListener(it) { showPicker() } }
    }

    override fun initData() {
        presenter?.loadSetting()
    }

    fun showSetting(data: VideoSettingBean) {
        setting = data
        findViewById<TextView>(R.id.tv_video_price)?.text =
            getString(R.string.str_video_price, data.price ?: "0")
        findViewById<TextView>(R.id.tv_level_description)?.text = data.levelDescription ?: ""
        if (openPickerOnLoad) {
            openPickerOnLoad = false
            showPicker()
        }
    }

    fun onPriceSet(data: VideoLevelBean) {
        findViewById<TextView>(R.id.tv_video_price)?.text =
            getString(R.string.str_video_price, data.price.toString())
        presenter?.loadSetting()
    }

    private fun showPicker() {
        val data = setting ?: return
        VideoPricePopup(this) { level ->
            presenter?.setPriceLevel(level.level)
        }.updateLevelList(data)
    }

    class Launcher {
        fun start(context: Context, openPicker: Boolean) {
            val intent = Intent(context, VideoChargeSettingActivity::class.java)
            intent.putExtra(KEY_OPEN_PICKER, openPicker)
            // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, because Android
            // requires a task for the new activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        private const val KEY_OPEN_PICKER = "KEY_OPEN_PICKER"

        @JvmField
        val launcher = Launcher()

        fun start(context: Context, openPicker: Boolean) = launcher.start(context, openPicker)
    }
}
