package com.sellelin.destiny.module.userhome.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import app.helper.UserRepository
import app.userhome.download.MessageNoticeUtils
import com.blankj.utilcode.util.ToastUtils
import com.netease.nimlib.sdk.NIMClient
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.utils.MmkvStore
import com.ixveno.baselibrary.common.ClickUtils

/**
 * Turns new-message notifications on or off for the signed-in user (kept per user in MMKV under
 * MMKV_MESSAGE_NOTICE, on by default, and handed to NIM). Turning them on while the system blocks
 * the app's notifications opens the system settings instead; coming back with them still blocked
 * switches the option off and says why.
 */
class SettingMessageNoticeActivity : BaseActivity<SettingMessageNoticePresenter>() {

    private val noticeSwitch: SwitchCompat
        get() = findViewById(R.id.switch_message_notice)

    override fun getLayoutId(): Int = R.layout.activity_setting_message_notice

    override fun createPresenter(): SettingMessageNoticePresenter = SettingMessageNoticePresenter()

    override fun initView() {
        noticeSwitch.isChecked = isNoticeOn()
    }

    override fun initData() {}

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            finish()
        }
        noticeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !MessageNoticeUtils.isNotificationEnabled(this)) {
                MessageNoticeUtils.openNotificationSetting(this)
            }
            setNoticeOn(isChecked)
        }
    }

    override fun onResume() {
        super.onResume()
        if (noticeSwitch.isChecked && !MessageNoticeUtils.isNotificationEnabled(this)) {
            noticeSwitch.isChecked = false
            ToastUtils.showShort(R.string.str_you_have_disabled_notification_we_have_switched_to_off)
        }
    }

    private fun isNoticeOn(): Boolean =
        MmkvStore.getBoolean(UserRepository.getUserId(), KEY_MESSAGE_NOTICE, true)

    private fun setNoticeOn(on: Boolean) {
        MmkvStore.putBoolean(UserRepository.getUserId(), KEY_MESSAGE_NOTICE, on)
        NIMClient.toggleNotification(on)
    }

    companion object {
        const val KEY_MESSAGE_NOTICE = "MMKV_MESSAGE_NOTICE"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SettingMessageNoticeActivity::class.java)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
