package com.sellelin.destiny.module.userhome.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import app.userhome.presenter.LanguageSettingPage
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.utils.LanguageUtils
import com.ixveno.baselibrary.common.ClickUtils

/**
 * Chooses the app's language (English, Arabic or Chinese). The choice is kept by LanguageUtils
 * under KEY_APP_LANGUAGE, which every screen applies in attachBaseContext; the app's screens are
 * then started again from the launcher so that all of them use it.
 */
class LanguageSettingActivity : BaseActivity<LanguageSettingPage>() {

    private val options by lazy {
        linkedMapOf(
            "en" to findViewById<TextView>(R.id.tv_language_english),
            "ar" to findViewById<TextView>(R.id.tv_language_arab),
            "zh" to findViewById<TextView>(R.id.tv_language_chinese)
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_language_setting

    override fun createPresenter(): LanguageSettingPage = LanguageSettingPage()

    override fun initView() {
        showSelected(LanguageUtils.helper.getAppLocale(this).language)
    }

    override fun initData() {}

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            finish()
        }
        options.forEach { (language, view) ->
            ClickUtils.setClickListener(view) {
                choose(language)
            }
        }
    }

    private fun showSelected(language: String) {
        options.forEach { (code, view) ->
            view.isSelected = code == language
            view.setTextColor(if (code == language) Color.parseColor("#7050F3") else Color.parseColor("#ff333333"))
        }
    }

    /** Keeps the language and restarts the app's screens; choosing the current one only closes. */
    private fun choose(language: String) {
        if (LanguageUtils.helper.getStoredValue(this, KEY_APP_LANGUAGE) == language) {
            finish()
            return
        }
        LanguageUtils.helper.saveStoredValue(this, KEY_APP_LANGUAGE, language)
        showSelected(language)
        val restart = packageManager.getLaunchIntentForPackage(packageName)
        if (restart != null) {
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(restart)
        }
        finish()
    }

    companion object {
        const val KEY_APP_LANGUAGE = "KEY_APP_LANGUAGE"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LanguageSettingActivity::class.java)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
