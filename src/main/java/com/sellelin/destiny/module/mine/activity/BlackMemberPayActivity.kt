/*
 * Lets the user choose one of three payment methods for the black membership and passes that
 * choice to the PBlackMemberPay presenter. initView puts Boolean tags on the three check icons.
 * The row click handlers read and flip those tags and keep payType in step, so at most one method
 * is marked at a time. Tapping tv_pay picks one presenter call based on payType. initData asks the
 * presenter for user info, which comes back through showUserInfo, and openJoinSuccess hands off to
 * the success screen and closes this one.
 */
package com.sellelin.destiny.module.mine.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.mine.bean.BlackMemberUserBean
import com.sellelin.destiny.module.mine.presenter.PBlackMemberPay
import com.sellelin.destiny.utils.ImageUtils
import com.noober.background.view.BLImageView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.LoadingView

class BlackMemberPayActivity : BaseActivity<PBlackMemberPay>(), LoadingView {

    companion object {
        fun start(context: Context) {
            // The context argument is not used; the intent is built and started from ActivityUtils.getTopActivity().
            val intent = Intent(ActivityUtils.getTopActivity(), BlackMemberPayActivity::class.java)
            ActivityUtils.getTopActivity().startActivity(intent)
        }
    }

    // 支付类型：1=玫瑰币，2=微信，3=支付宝
    private var payType = 1

    override fun getLayoutId(): Int = R.layout.activity_black_member_pay

    override fun initEnv() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.c_20222E)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.c_20222E)
            .fitsSystemWindows(true)
            .init()
    }

    override fun afterInit() {
        super.afterInit()
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            onBackPressed()
        }

        findViewById<ConstraintLayout>(R.id.con_rose).setOnClickListener {
            // The tag serves as the selected flag, so tapping a row that is already checked does
            // nothing. Otherwise this row's icon becomes checked, the other two are unchecked and
            // their tags are cleared. The cast needs a Boolean tag on each icon, which initView
            // sets.
            if (findViewById<ImageView>(R.id.iv_check_rose).tag as Boolean == false) {
                findViewById<ImageView>(R.id.iv_check_rose).setImageResource(R.drawable.icon_black_member_checked)
                findViewById<ImageView>(R.id.iv_check_weixin).setImageResource(R.drawable.icon_black_member_uncheck)
                findViewById<ImageView>(R.id.iv_check_alipay).setImageResource(R.drawable.icon_black_member_uncheck)
                findViewById<ImageView>(R.id.iv_check_rose).tag = true
                findViewById<ImageView>(R.id.iv_check_weixin).tag = false
                findViewById<ImageView>(R.id.iv_check_alipay).tag = false
                payType = 1
                updatePayButton()
            }
        }

        findViewById<ConstraintLayout>(R.id.con_weixin).setOnClickListener {
            // This is the same switch as the rose row, but for iv_check_weixin, and it leaves
            // payType at 2.
            if (findViewById<ImageView>(R.id.iv_check_weixin).tag as Boolean == false) {
                findViewById<ImageView>(R.id.iv_check_rose).setImageResource(R.drawable.icon_black_member_uncheck)
                findViewById<ImageView>(R.id.iv_check_alipay).setImageResource(R.drawable.icon_black_member_uncheck)
                findViewById<ImageView>(R.id.iv_check_weixin).setImageResource(R.drawable.icon_black_member_checked)
                findViewById<ImageView>(R.id.iv_check_rose).tag = false
                findViewById<ImageView>(R.id.iv_check_weixin).tag = true
                findViewById<ImageView>(R.id.iv_check_alipay).tag = false
                payType = 2
                updatePayButton()
            }
        }

        findViewById<ConstraintLayout>(R.id.con_alipay).setOnClickListener {
            // The Alipay row follows the same pattern and sets payType to 3.
            if (findViewById<ImageView>(R.id.iv_check_alipay).tag as Boolean == false) {
                findViewById<ImageView>(R.id.iv_check_rose).setImageResource(R.drawable.icon_black_member_uncheck)
                findViewById<ImageView>(R.id.iv_check_alipay).setImageResource(R.drawable.icon_black_member_checked)
                findViewById<ImageView>(R.id.iv_check_weixin).setImageResource(R.drawable.icon_black_member_uncheck)
                findViewById<ImageView>(R.id.iv_check_rose).tag = false
                findViewById<ImageView>(R.id.iv_check_weixin).tag = false
                findViewById<ImageView>(R.id.iv_check_alipay).tag = true
                payType = 3
                updatePayButton()
            }
        }

        ClickUtils.setClickListener(findViewById(R.id.tv_pay)) {
            // Only 1, 2 and 3 start a call, so any other payType makes the tap do nothing. Rose
            // payment calls buyBlackMemberByRose with no product code, while the other two pass
            // "BLACKMEMBER".
            when (payType) {
                1 -> presenter?.buyBlackMemberByRose()
                2 -> presenter?.selectProduct("BLACKMEMBER")
                3 -> presenter?.getAliPayOrder("BLACKMEMBER")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showUserInfo(data: BlackMemberUserBean) {
        ImageUtils.loadRoundedImage(
            this,
            data.userInfo?.avatar,
            findViewById<BLImageView>(R.id.iv_avatar),
            100
        )
        findViewById<TextView>(R.id.tv_nickname).text = data.userInfo?.nickname
        // A null wallet or myRose counts as 0. Only a value whose toInt() is above zero is shown
        // as it is: for example, 5 fills str_amount_coin with 5, while 0 or null fills it with 0.
        if ((data.walletInfo?.myRose?.toInt() ?: 0) > 0) {
            findViewById<TextView>(R.id.tv_money).text =
                MainApplication.application.getString(R.string.str_amount_coin, data.walletInfo?.myRose)
        } else {
            findViewById<TextView>(R.id.tv_money).text =
                MainApplication.application.getString(R.string.str_amount_coin, 0)
        }
    }

    fun openJoinSuccess(orderID: String, expireTime: String = "") {
        BlackMemberJoinSuccessActivity.companion.start(this, orderID, expireTime)
        // finish() runs right after the success screen starts, so going back from that screen does
        // not return to this payment page.
        finish()
    }

    override fun initData() {
        presenter?.getPayUserInfo()
    }

    override fun initView() {
        // Rose payment starts out selected, matching the initial payType of 1. These tags must be
        // set before any row is tapped, because the handlers cast them to Boolean.
        findViewById<ImageView>(R.id.iv_check_rose).tag = true
        findViewById<ImageView>(R.id.iv_check_weixin).tag = false
        findViewById<ImageView>(R.id.iv_check_alipay).tag = false
    }

    override fun createPresenter(): PBlackMemberPay = PBlackMemberPay()

    fun updatePayButton() {
        // Types 1 to 3 all get the str_pay_now label, and any other payType leaves the button
        // blank.
        findViewById<TextView>(R.id.tv_pay).text = when (payType) {
            1 -> MainApplication.application.getString(R.string.str_pay_now)
            2 -> MainApplication.application.getString(R.string.str_pay_now)
            3 -> MainApplication.application.getString(R.string.str_pay_now)
            else -> ""
        }
    }

}
