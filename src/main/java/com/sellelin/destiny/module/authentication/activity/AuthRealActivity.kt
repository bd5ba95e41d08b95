package com.sellelin.destiny.module.authentication.activity

import android.content.Context
import android.content.Intent
import app.auth.holder.AuthRealHolder
import app.auth.photo.CameraHelper
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.ixveno.baselibrary.common.ClickUtils

/**
 * Real-person authentication, first step: take a selfie with the camera (CameraHelper asks for
 * the permissions); the photo then goes to SubmitAuthRealInfoActivity, which compares it with my
 * avatar and submits it. isApplyPartner is handed on for the partner application.
 */
class AuthRealActivity : BaseActivity<AuthRealHolder>() {

    private var isApplyPartner = false

    override fun getLayoutId(): Int = R.layout.activity_auth_real

    override fun createPresenter(): AuthRealHolder = AuthRealHolder()

    override fun initView() {
        isApplyPartner = intent.getBooleanExtra(KEY_IS_APPLY_PARTNER, false)
    }

    override fun initData() {}

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            finish()
        }
        ClickUtils.setClickListener(findViewById(R.id.tv_take_selfie)) {
            CameraHelper.INSTANCE.requestPermissions(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = CameraHelper.INSTANCE.imagePath
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && path.isNotEmpty()) {
            SubmitAuthRealInfoActivity.Companion.start(this, path, isApplyPartner)
            finish()
        }
    }

    /** Opens the screen: start(context, isApplyPartner). */
    class Navigator {
        fun start(context: Context, isApplyPartner: Boolean) {
            val intent = Intent(context, AuthRealActivity::class.java)
            intent.putExtra(KEY_IS_APPLY_PARTNER, isApplyPartner)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        private const val KEY_IS_APPLY_PARTNER = "IS_APPLY_PARTNER"

        /** CameraHelper's request code for the capture. */
        private const val REQUEST_CAPTURE = 4097

        @JvmField
        val navigator = Navigator()

        fun start(context: Context, isApplyPartner: Boolean = false) {
            navigator.start(context, isApplyPartner)
        }
    }
}
