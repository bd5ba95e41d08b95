package com.sellelin.destiny.module.groupChat.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.ixveno.baselibrary.common.ClickUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity

/**
 * 申请群管理: a member writes why she should manage the group; the group owner decides from her
 * group notices. On success the caller gets RESULT_OK (GroupSettingActivity then shows the
 * application as made).
 */
class ApplyGroupManagerActivity : BaseActivity<ApplyGroupManagerPresenter>() {

    companion object {
        private const val KEY_GROUP_ID = "groupID"

        fun start(activity: Activity, groupID: String, requestCode: Int) {
            val intent = Intent(activity, ApplyGroupManagerActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupID)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val groupID: String by lazy { intent.getStringExtra(KEY_GROUP_ID) ?: "" }

    override fun getLayoutId(): Int = R.layout.activity_apply_group_manager

    override fun createPresenter(): ApplyGroupManagerPresenter = ApplyGroupManagerPresenter()

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.str_apply_admin)
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_back)) { finish() }
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_submit)) {
            val reason = findViewById<EditText>(R.id.et_reason).text.toString().trim()
            // A reason is required: an empty one is refused here, before any request.
            if (reason.isEmpty()) {
                ToastUtils.showShort(getString(R.string.str_apply_manager_reason_empty))
            } else {
                presenter?.applyManager(groupID, reason)
            }
        }
    }

    override fun initData() {
    }

    fun showAppliedToast() {
        ToastUtils.showShort(getString(R.string.str_apply_online_success))
        setResult(RESULT_OK)
        finish()
    }
}
