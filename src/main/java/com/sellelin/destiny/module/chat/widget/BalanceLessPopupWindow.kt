/*
 * Shows a full-screen, dimmed popup telling the user their coin balance is too low, with a button
 * that leads to recharging. showWithCharge stores the target user and charge scene, starts an
 * asynchronous wallet request on an IO coroutine scope, and then shows the window at the center.
 * When a non-null response arrives, the balance and price fields are updated and bindViews fills
 * the title, tip and button texts. The button opens ChargeMoneyPopupWindow with the stored scene
 * and closes this popup, while request errors are silently dropped.
 */
package com.sellelin.destiny.module.chat.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.resources.ViewIds
import app.config.Dimens
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import androidx.core.content.ContextCompat
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackPopupWindow
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.mine.net.PaymentApi
import com.sellelin.destiny.module.room.view.ChargeMoneyPopupWindow
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class BalanceLessPopupWindow(val mActivity: Activity) : CallbackPopupWindow(mActivity, false) {

    /**
     * Both stay 0 until a wallet response arrives, and bindViews reads them only after onSuccess
     * has set them.
     */
    var myCoin: Int = 0
    var initRose: Int = 0

    private var targetUserId = 0
    /**
     * Only showWithCharge writes this, and the recharge button passes it on unchanged.
     */
    var chargeScene = ""
        private set

    init {
        setDimAmount(0.4f)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // Runs from init, so mRootView must already exist once the CallbackPopupWindow constructor
        // has finished.
        initListeners()
    }

    override fun initData() {

    }

    override fun initViews() {

    }

    override fun getLayoutID2(): Int {
        return R.layout.pop_balance_less
    }

    private fun initListeners() {
        val ivClose: ImageView = mRootView.findViewById(ViewIds.iv_close)
        ClickUtils.setClickListener(ivClose) { dismiss() }
        val tvButton: BLTextView = mRootView.findViewById(ViewIds.tv_button)
        ClickUtils.setClickListener(tvButton) {
            // The recharge popup is opened before this one dismisses itself.
            ChargeMoneyPopupWindow(mActivity, chargeScene).showAtBottom()
            dismiss()
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindViews() {
        // The title is built as the low-coin text, then "(", the left label, the balance number
        // and the continue text, so a balance of 5 gives …(<left>5<continue>; the spans below
        // index into this exact string.
        val promptText =
            MainApplication.application.getString(R.string.str_coin_less) + "(" + MainApplication.application.getString(R.string.str_left) + myCoin + "" + MainApplication.application.getString(
                R.string.str_recharge_continue
            )
        val drawableCoin = MainApplication.application.getDrawable(R.drawable.icon_pub_coin_40px)
        drawableCoin?.setBounds(
            0,
            0,
            Dimens.iconSize(),
            Dimens.iconSize()
        )

        //设置span
        val imageSpan = drawableCoin?.let { ImageSpan(it) }
        val promptSpanText = SpannableString(promptText)
        // The image span runs from the first "aaaaaa" marker up to the first ")", so both must
        // appear in the joined string, with the marker first, for setSpan to accept the range.
        promptSpanText.setSpan(
            imageSpan,
            promptText.indexOf("aaaaaa"),
            promptText.indexOf(")"),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val promptColorSpan = ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.c_F92D2D))
        // The red color starts at "(" and ends where the continue text begins, covering the left
        // label and the balance number.
        promptSpanText.setSpan(promptColorSpan,
            promptText.indexOf("("),
            promptText.indexOf(MainApplication.application.getString(R.string.str_recharge_continue)),
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val tvTitle: TextView = mRootView.findViewById(ViewIds.tv_title)
        tvTitle.text = promptSpanText
        val tvTip: TextView = mRootView.findViewById(ViewIds.tv_tip)
        // initRose is the single format argument of the tip string.
        tvTip.text = MainApplication.application.getString(R.string.str_recharge_call_price, initRose)
        val tvButton: BLTextView = mRootView.findViewById(ViewIds.tv_button)
        tvButton.text = MainApplication.application.getString(R.string.str_tip_buy_roses)
    }

    fun requestData() {
        val hashMap = HashMap<String, Any>()
        hashMap["targetUserID"] = targetUserId
        // Each call builds a fresh IO scope, and the request body carries only targetUserID.
        NetRequestHelper.requestData(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            {
                val paymentApi = ApiClient.createService(PaymentApi::class.java)
                val requestBody = ApiClient.buildRequestBody(hashMap)
                paymentApi.getWalletCoin(requestBody)
            },
            onSuccess = {
                if (it != null) {
                    // A null result leaves both the fields and the views untouched.
                    myCoin = it.myCoin
                    initRose = it.initRose
                    bindViews()
                }
            },
            onError = object : ApiErrorHandler() {
                // Errors are swallowed, so the window stays open showing the layout's default
                // texts.
                override fun showErrorToast(code: Int, msg: String?, err: Any?) {
                    // 出错时不做处理
                }
            }
        )
    }


    fun showWithCharge(targetUserId: Int, chargeScene: String) {
        this.targetUserId = targetUserId
        this.chargeScene = chargeScene
        // The request is asynchronous, so the window appears first and is filled in once the
        // response arrives.
        requestData()
        showAtCenter()
    }
}
