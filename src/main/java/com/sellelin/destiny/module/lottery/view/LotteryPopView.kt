/*
 * Hosts the lottery web page in a bottom sheet that slides vertically, and links the page to
 * native screens. setActivity must run before loadLottery, which builds the page address from the
 * relate type and id and wires the JS bridge and the page-loaded listener. Native code drives the
 * page by loading javascript: URLs. When the page reports a draw, the parsed result is stored in
 * lotteryResult. Either a 6.5 s timer or the page's own showLotteryPop call then opens
 * LotteryResultPop, and whichever comes first consumes the result and cancels the timer. release
 * destroys the web view and unregisters from BusUtils.
 */
package com.sellelin.destiny.module.lottery.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.event.PaymentEvents
import app.config.WebUrls
import app.helper.UserRepository
import app.web.bridge.WebJsBridge
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ActivityUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.lottery.activity.LotteryRecordActivity
import com.sellelin.destiny.module.lottery.bean.LotteryGiftBean
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.module.web.CommonWebView
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MainThread
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds

class LotteryPopView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val baseUrl = WebUrls.getGiftRaffleUrl()
    private var lotteryDialog: LotteryResultPop? = null
    /**
     * Starts as the screen height so hidePop slides far enough before layout; init's post replaces
     * it with the measured height.
     */
    var viewHeight = ScreenUtils.getAppScreenHeight().toFloat()
    var userID: Int = 0
    var userKey: String = ""
    var mRelateType = 0
    var mRelateID: String = ""
    /**
     * True between showWithAnim and hidePop; onPageLoaded and the pause/resume hooks read it.
     */
    var isShowing = false
    var isDestroy = false
    /**
     * Set once the page reports loaded; only then does a finished hide set the view to GONE.
     */
    var isLoadComplete = false
    var mActivity: Activity? = null
    var lotteryResult: LotteryGiftBean? = null //抽奖结果数据

    /**
     * 单次抽奖结果弹窗时间6秒时间, 加500ms缓冲时间
     */
    var showPopRunnable: Runnable? = null

    companion object {
        /**
         * 单次抽奖类型
         */
        private const val SINGLE_TYPE = 1

        /**
         * 多次抽奖类型
         */
        private const val TEN_TYPE = 2
        /**
         * Exposes the ten-draw type value 2 outside the class.
         */
        fun getTen(): Int {
            return TEN_TYPE
        }

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.pop_lottery_layout, this, true)
        // Paired with unregister in release; routes EVENT_CHARGE_SUCCESS to chargeSuccess.
        BusUtils.register(this)
        //初始化webview， 设置背景
        web_lottery.setBackgroundColor(Color.TRANSPARENT)
        // Hidden until layout; the posted block runs after measuring, then parks the view below by
        // its own height.
        visibility = View.INVISIBLE
        post {
            viewHeight = height.toFloat()
            visibility = View.VISIBLE
            translationY = viewHeight
        }
    }

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    @BusUtils.Bus(tag = "EVENT_CHARGE_SUCCESS")
    fun chargeSuccess(i: Int) {
        // Asks the page to refresh its rose count after a charge; the int argument is unused.
        web_lottery.loadUrl("javascript:changeRoseCount()")
    }

    fun release() {
        web_lottery.clearCache(true)
        web_lottery.clearHistory()
        web_lottery.destroy()
        // Set after the web view is destroyed so later dialog callbacks only toast instead of
        // calling the dead page.
        isDestroy = true
        clearActivity()
        BusUtils.unregister(this)
    }

    fun clearActivity() {
        mActivity = null
    }

    /**
     * Adds relateType and relateID only when the base lacks them, unencoded. Example: base
     * "…?x=1", type 2, id "abc" gives "…?x=1&relateType=2&relateID=abc".
     */
    private fun buildUrl(): String {
        if (TextUtils.isEmpty(baseUrl))
            return ""

        val builder = StringBuilder(baseUrl)
        if (!baseUrl.contains("?"))
            builder.append("")

        if (!baseUrl.contains("relateType="))
            builder.append("&relateType=").append(mRelateType)

        if (!baseUrl.contains("relateID="))
            builder.append("&relateID=").append(mRelateID)

        return builder.toString()
    }


    fun setTopPadding(topMargin: Int) {
        setPadding(0, topMargin, 0, 0)
    }

    /**
     * If the page is not loaded yet, onPageLoaded later sends the show call because isShowing is
     * true.
     */
    fun showWithAnim() {
        visibility = View.VISIBLE
        slideTo(true, 0)
        if (isLoadComplete)
            showLotteryView2(true)
        isShowing = true
    }

    fun hidePop() {
        slideTo(false, viewHeight.toInt())
        isShowing = false
    }

    private fun slideTo(
        isShow: Boolean = true,
        height: Int,
        duration: Long = 300
    ) {
        // Cancelling an animator skips its withEndAction, so an interrupted hide will not later
        // set the view GONE.
        animate().cancel()
        animate()
            .translationY(height.toFloat())
            .setDuration(duration)
            .withEndAction {
                if (!isShow) {
                    showLotteryView2(false)
                    if (isLoadComplete) {
                        visibility = View.GONE
                    }
                }
            }
            .start()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadLottery(relateType: Int, relateID: String) {
        // Stored before buildUrl reads them; with no user, userID and userKey keep earlier values.
        mRelateType = relateType
        mRelateID = relateID
        val user = UserRepository.getUser()
        user?.let {
            userID = it.userID?.toInt() ?: 0
            userKey = "${it.userKey}"
        }
        // Throws if setActivity was not called first.
        web_lottery.setWebView(mActivity!!, buildUrl(),
            object : WebJsBridge() {


                /**
                 * 跳转到充值页面
                 */
                override fun onGoToCharge() {
                    ChargeActivity.companion.start(null, "")
                }

                /**
                 * 跳转到游戏规则页面
                 */
                override fun onGoToGameRulePage() {
                    CommonWebViewActivity.launch(WebUrls.getTreasureListUrl())

                }

                /**
                 * 跳转到抽奖记录的页面
                 */
                override fun onGoToRecordPage() {
                    val activity = ActivityUtils.getTopActivity()
                    activity ?: return

                    // Opens the record screen 500 ms later on the main thread, on the activity
                    // that was on top when called.
                    MainThread.postDelayed(
                        {
                            LotteryRecordActivity.launcher.start(activity)
                        },
                        500
                    )
                }

                /**
                 * 抽奖完成后的结果弹窗
                 */
                override fun lotteryComplete(isSingle: Boolean, lotteryResult: String) {
                    // Bad JSON or any other failure is silently dropped; a null parse skips both
                    // handling and reporting.
                    try {
                        val giftBean =
                            JsonUtils.fromJson2(lotteryResult, LotteryGiftBean::class.java)
                        if (giftBean != null) {
                            handleLotteryResult(isSingle, giftBean)
                            //上报抽奖结果
                            reportLotteryResult(isSingle, giftBean.roseCount)
                        }
                    } catch (e: Exception) {
                    }
                }

                /**
                 * 弹出抽奖结果页面
                 */
                override fun showLotteryPop() {
                    showLotteryDialog()
                }

                /**
                 * 显示Toast
                 */
                override fun showToast(errorMessage: String) {
                    ToastUtils.showShort(errorMessage)
                }

            })
        web_lottery.mCommonWebEvent = object : CommonWebView.CommonWebEvent {
            override fun onTitleChanged(title: String) {
            }

            // If loaded while hidden, the view goes GONE and the page gets no show call;
            // showWithAnim sends it later.
            override fun onPageLoaded() {
                isLoadComplete = true
                if (isShowing)
                    showLotteryView2(true)
                else
                    visibility = View.GONE
            }
        }
        // Both the backdrop and the close icon hide the sheet.
        ClickUtils.setClickListener(view_bank) { hidePop() }
        ClickUtils.setClickListener(iv_close_web_lottery) { hidePop() }
    }


    //抽奖结果消息处理
    private fun handleLotteryResult(isSingle: Boolean, giftBean: LotteryGiftBean?) {
        giftBean?.lotteryType = if (isSingle) SINGLE_TYPE else TEN_TYPE
        // Each new draw result replaces any stored one.
        lotteryResult = giftBean

        showPopRunnable = Runnable { dismissLotteryResult() }

        // Unless showLotteryDialog removes it first, this opens the dialog after 6500 ms.
        MainThread.postDelayed(showPopRunnable!!, 6500L)
    }

    private fun dismissLotteryResult() {
        // An empty result means the dialog already opened through showLotteryPop, so the page is
        // not cleaned here.
        if (lotteryResult != null) {
            showLotteryDialog()
            web_lottery?.loadUrl("javascript:lotteryClean()")
        }
    }

    /**
     * 弹出对话框
     */
    private fun showLotteryDialog() {

        val gift = lotteryResult
        // With no stored result or no top activity nothing happens, and the result stays stored
        // for a later attempt.
        gift ?: return

        val activity = ActivityUtils.getTopActivity()
        activity ?: return

        lotteryDialog = LotteryResultPop(activity)
        lotteryDialog?.let {
            // 1 asks the page for another single draw and 2 for a ten-draw; other values are
            // ignored.
            it.setResultCallback { result ->
                if (isDestroy) {
                    ToastUtils.showShort(MainApplication.instance.getString(R.string.str_lottery_page_does_not_exist))
                } else {
                    //在抽一次，抽十次的回调
                    when (result) {
                        1 -> {
                            web_lottery.loadUrl("javascript:singleLottery()")
                        }
                        2 -> {
                            web_lottery.loadUrl("javascript:tenLottery()")
                        }
                    }
                }
            }

            it.showResult(gift)
            // Clearing the result and cancelling the timer makes the dialog open once per draw,
            // whichever path fires first.
            lotteryResult = null
            showPopRunnable?.let { MainThread.removeCallbacks(it) }
            showPopRunnable = null
        }
    }

    fun onPause() {
        // Pause and resume only notify the page while the sheet is meant to be shown.
        if (isShowing)
            showLotteryView2(false)
    }

    fun onResume() {
        if (isShowing)
            showLotteryView2(true)
    }

    fun showLotteryView2(show: Boolean) {
        // The flag is put straight into the call, e.g. javascript:showLotteryView(true).
        web_lottery.loadUrl("javascript:showLotteryView($show)")
    }

    /**
     * 上报抽奖结果
     */
    fun reportLotteryResult(isSingle: Boolean, roseCount: Int) {
        // A non-numeric or empty user id gives 0.
        var balance = UserRepository.getUserId().toIntOrNull() ?: 0
        //性别
        val gender = if ("" == UserRepository.getUser()?.gender) "" else ""
        //用户名
        val usename = UserRepository.getUser()?.nickname

        // The title depends on mRelateType and isSingle; only relate type 2 with a ten-draw gets
        // non-empty text.
        val title = if (mRelateType == TEN_TYPE) {
            if (isSingle) {
                ""
            } else {
                "姐妹团十连抽"
            }

        } else if (mRelateType == SINGLE_TYPE) {
            if (isSingle) {
                ""
            } else {
                ""
            }
        } else
            ""


        // Sends the draw's roseCount with the user's name to the payment analytics event.
        PaymentEvents.INSTANCE.consume(
            0, "", "", balance, gender,
            usename, roseCount, "", title, null, false
        )
    }
}
/**
 * Each access runs a new findViewById on the receiver view.
 */
private val View.web_lottery: CommonWebView get() = findViewById(ViewIds.web_lottery)
private val View.view_bank: View get() = findViewById(ViewIds.view_bank)
private val View.iv_close_web_lottery: View get() = findViewById(ViewIds.iv_close_web_lottery)
