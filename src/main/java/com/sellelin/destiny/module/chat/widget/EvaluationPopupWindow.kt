/*
 * Shows a full-screen popup after a call where the user rates it with one of three face icons
 * (bad, just so-so, nice), may tick reasons and type text when rating bad, and posts the rating to
 * the chat feedback API. Each face keeps its selected state as a Boolean in its view tag.
 * selectTypeIcon toggles that tag and records reasonType, deselectTypeIcon clears the other faces,
 * and the submit button follows the tapped face's new tag. show() must be called after the views
 * are set up: it starts keyboard tracking, fills the reasons, writes the duration and coin text,
 * then displays the popup. While the keyboard is up, a spacer view grows so the content sits above
 * it, and dismiss() stops that tracking.
 */
package com.sellelin.destiny.module.chat.widget

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.config.Dimens
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackPopupWindow
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.adapter.EvaluationReasonAdapter
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.girlfriend.view.CenteredImageSpan
import com.sellelin.destiny.module.userhome.bean.ReportReasonBean
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.SpamChecker
import com.sellelin.destiny.utils.input.ByteLengthFilter
import com.sellelin.destiny.utils.input.NoNewlineFilter
import com.netease.nim.uikit.app.utils.KeyboardHeightObserver
import com.netease.nim.uikit.app.utils.KeyboardHeightProvider
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLEditText
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

/**
 * reasons are the texts offered as checkable chips, callTiming is inserted into the duration line,
 * and coin is formatted into the cost line in show().
 */
class EvaluationPopupWindow(
    private val mActivity: Activity,
    private var reasons: ArrayList<String>?,
    private val roomID: String,
    private val closeUserID: String,
    private val callTiming: String = "0",
    private val coin: Int = 0
) : CallbackPopupWindow(mActivity, false), KeyboardHeightObserver {

    /**
     * Stays null until initReasonList runs; later calls use null-safe access, so any of them made
     * before then do nothing.
     */
    private var reasonAdapter: EvaluationReasonAdapter? = null

    /**
     * 0 until a face is first selected, then 1 for bad, 2 for so-so and 3 for nice; deselecting a
     * face does not reset it, but submit is disabled in that state.
     */
    private var reasonType: Int = 0

    //限制输入框展示控制标识
    private var canShowEditText = false

    /**
     * Created in startKeyboardListening and closed in dismiss.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var keyboardHeightObserver: KeyboardHeightObserver? = null

    /**
     * Rebuilt on every submit from the checked chips, in list order.
     */
    private var selectedReasons: ArrayList<String>? = null
    /**
     * Trimmed text of the message field, refreshed after every edit; it is what the spam check and
     * the request use.
     */
    private var content: String = ""

    /**
     * Match-parent size with clipping off lets the popup cover the whole window rather than being
     * held inside the screen bounds.
     */
    override fun applySize() {
        setClippingEnabled(false)
        setDimAmount(1f)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutID2(): Int {
        return R.layout.layout_evaluation_popupwindow
    }

    /**
     * Tags must start as false: selectTypeIcon selects only when tag == false, so a null tag would
     * take the deselect branch on the first tap.
     */
    override fun initViews() {
        mRootView.findViewById<ImageView>(R.id.iv_bad).tag = false
        mRootView.findViewById<ImageView>(R.id.iv_nice).tag = false
        mRootView.findViewById<ImageView>(R.id.iv_just_so_so).tag = false
        selectedReasons = ArrayList()
        initReasonList()
        initClickListeners()
    }

    override fun initData() {}

    private fun closeKeyboardProvider() {
        keyboardHeightProvider?.close()
    }

    /**
     * The keyboard provider is closed after the window goes away, so no height callbacks keep
     * reaching a dismissed popup.
     */
    override fun dismiss() {
        super.dismiss()
        closeKeyboardProvider()
    }

    private fun initReasonList() {
        // Row direction with wrapping lets reason chips of different widths flow onto as many
        // lines as they need.
        val flexboxLayoutManager = FlexboxLayoutManager(MainApplication.application)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        mRootView.findViewById<RecyclerView>(R.id.rv_reason).layoutManager = flexboxLayoutManager
        reasonAdapter = EvaluationReasonAdapter()
        mRootView.findViewById<RecyclerView>(R.id.rv_reason).adapter = reasonAdapter
    }

    private fun initClickListeners() {
        //退出按键
        ClickUtils.setClickListener(mRootView.findViewById<ImageView>(R.id.iv_close)) {
            this@EvaluationPopupWindow.dismiss()
        }

        //不好
        mRootView.findViewById<ImageView>(R.id.iv_bad).apply {

            // selectTypeIcon runs first, so this.tag already holds the new state. The message
            // field reappears only if bad is now selected and "other issues" was checked before,
            // and the reason list shows or hides with the bad selection.
            ClickUtils.setClickListener(this) {
                selectTypeIcon(it, "TYPE_BAD")
                deselectTypeIcon(mRootView.findViewById(R.id.iv_just_so_so))
                deselectTypeIcon(mRootView.findViewById(R.id.iv_nice))
                mRootView.findViewById<BLEditText>(R.id.editTextMessage).visibility =
                    if (canShowEditText && (this.tag as? Boolean == true)) View.VISIBLE else View.GONE
                setReasonListVisible(this.tag as? Boolean ?: false)
                setSubmitEnabled(it)
            }
        }

        //一般
        mRootView.findViewById<ImageView>(R.id.iv_just_so_so).apply {

            // Hides the reasons and text field but leaves chip checks and canShowEditText as they
            // are; postEvaluation sends neither for type 2.
            ClickUtils.setClickListener(this) {
                setReasonListVisible(false)
                selectTypeIcon(it, "TYPE_JUST")
                deselectTypeIcon(mRootView.findViewById(R.id.iv_bad))
                deselectTypeIcon(mRootView.findViewById(R.id.iv_nice))
                mRootView.findViewById<BLEditText>(R.id.editTextMessage).visibility = View.GONE
                setSubmitEnabled(it)
            }

        }

        //很好
        mRootView.findViewById<ImageView>(R.id.iv_nice).apply {

            // Same as the so-so branch but records type 3; the other two faces are cleared so at
            // most one stays selected.
            ClickUtils.setClickListener(this) {
                setReasonListVisible(false)
                selectTypeIcon(it, "TYPE_NICE")
                deselectTypeIcon(mRootView.findViewById(R.id.iv_just_so_so))
                deselectTypeIcon(mRootView.findViewById(R.id.iv_bad))
                mRootView.findViewById<BLEditText>(R.id.editTextMessage).visibility = View.GONE
                setSubmitEnabled(it)
            }

        }

        //200字符
        val byteFilter = ByteLengthFilter(200, false, false, false)
        byteFilter.setErrorTips(MainApplication.application.getString(R.string.str_max_length_200_characters))
        //内容
        mRootView.findViewById<BLEditText>(R.id.editTextMessage)
            .apply {
                // Caps the input at 200 and shows the error tip when it is exceeded;
                // NoNewlineFilter keeps the message on one line.
                filters = arrayOf(byteFilter, NoNewlineFilter())

                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Only this callback updates content, so it always matches the field's
                        // latest text without leading or trailing spaces.
                        content = s.toString().trim()
                    }
                })
            }

        //评价原因
        reasonAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = reasonAdapter?.data?.get(position)
            // Flips the tapped chip; a null item leaves everything unchanged.
            data?.isChecked = data?.isChecked?.not() ?: false
            // The match is on the displayed text, so only the chip whose reason equals the "other
            // issues" string controls canShowEditText and the message field.
            if (data?.reason == MainApplication.application.getString(R.string.str_other_issues)) {
                if (data.isChecked) {
                    //选中“其他问题”时，显示输入框
                    canShowEditText = true
                    mRootView.findViewById<BLEditText>(R.id.editTextMessage).visibility =
                        View.VISIBLE
                } else {
                    canShowEditText = false
                    mRootView.findViewById<BLEditText>(R.id.editTextMessage).visibility =
                        View.GONE
                }
            }
            // Redraws the whole list so the chip's checked look follows the flipped flag.
            reasonAdapter?.notifyDataSetChanged()
        }

        //提交
        mRootView.findViewById<BLTextView>(R.id.tv_submit).apply {

            ClickUtils.setClickListener(this) {
                // The spam check runs on content even when the field is hidden; a hit shows a
                // toast and sends nothing.
                if (SpamChecker.isSpamText(content)) {
                    ToastUtils.showShort(MainApplication.application.getString(R.string.str_it_may_contain_illegal_contents_please_try_again))
                } else {
                    selectedReasons?.clear()
                    reasonAdapter?.data?.forEach {
                        if (it.isChecked) {
                            selectedReasons?.add(it.reason)
                        }
                    }
                    postEvaluation()
                }
            }

        }
    }

    /**
     * Forwards the height first, then adjusts the spacer. Positive heights are treated as the
     * keyboard being open, and zero or less as closed.
     */
    override fun onKeyboardHeightChanged(orientationHeight: Int, orientation: Int) {
        keyboardHeightObserver?.onKeyboardHeightChanged(orientationHeight, orientation)
        val height = orientationHeight
        if (height > 0) {
            // Persists only when the height differs from the last one seen, so repeated callbacks
            // with the same value write once.
            if (keyboardHeight != orientationHeight) {
                keyboardHeight = orientationHeight
                saveSoftInputHeight(orientationHeight)
            }
            // If the content view is missing, the spacer is left as it is.
            val contentHeight = mRootView.findViewById<BLConstraintLayout>(R.id.cl_content)?.height ?: return
            val topBlank = (ScreenUtils.getAppScreenHeight() - contentHeight) / 2
            val layoutParams = mRootView.findViewById<View>(R.id.view_blank)?.layoutParams
            // With ScreenUtils.getAppScreenHeight() = 2000, a content height of 800 and a keyboard of 900, topBlank is 600
            // and the spacer becomes (900 - 600) * 2 = 600.
            layoutParams?.height = ((height - topBlank) * 2).coerceAtLeast(0)
            mRootView.findViewById<View>(R.id.view_blank)?.layoutParams = layoutParams
        } else {
            // Keyboard closed: the spacer collapses so the content returns to its centered place.
            val layoutParams2 = mRootView.findViewById<View>(R.id.view_blank)?.layoutParams
            layoutParams2?.height = 0
            mRootView.findViewById<View>(R.id.view_blank)?.layoutParams = layoutParams2
        }
    }

    /**
     * Last positive keyboard height seen, used only to skip duplicate saves.
     */
    private var keyboardHeight = 0

    private fun startKeyboardListening() {
        keyboardHeightProvider = KeyboardHeightProvider(mActivity)
        keyboardHeightProvider?.setKeyboardHeightObserver(this)
        // start() is posted, so it runs after show() has finished and called showAtLocation.
        mRootView.findViewById<BLEditText>(R.id.editTextMessage)?.post {
            keyboardHeightProvider?.start()
        }
    }

    private fun saveSoftInputHeight(softInputHeight: Int) {
        // Stores the height under SP_SOFT_INPUT_HEIGHT so it survives this popup.
        MmkvStore.putInt("SP_SOFT_INPUT_HEIGHT", "SP_SOFT_INPUT_HEIGHT", softInputHeight)
    }

    /**
     * The tip text and the reason list always share one visibility.
     */
    private fun setReasonListVisible(visible: Boolean) {
        if (visible) {
            mRootView.findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
            mRootView.findViewById<RecyclerView>(R.id.rv_reason).visibility = View.VISIBLE
        } else {
            mRootView.findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            mRootView.findViewById<RecyclerView>(R.id.rv_reason).visibility = View.GONE
        }
    }

    private fun joinReasons(reasons: ArrayList<String>): String {
        // Uses the default ", " separator, so ["A", "B"] becomes "A, B".
        return reasons.joinToString()
    }

    /**
     * 选择表情包
     */
    private fun selectTypeIcon(v: View, type: String) {
        // fillAfter keeps the end offset. Each animation starts from the view's laid-out position:
        // selecting lifts the face 20px and deselecting drops it 10px.
        val animationSet = AnimationSet(false)
        animationSet.duration = 200
        animationSet.fillAfter = true
        animationSet.isFillEnabled = true
        val animation: Animation
        // Only a tag equal to false selects; true or null falls to the deselect branch. reasonType
        // changes only on selecting.
        if (v.tag == false) {
            v.tag = true
            animation = TranslateAnimation(0f, 0f, 0f, -20f)
            when (type) {
                "TYPE_BAD" -> reasonType = 1
                "TYPE_JUST" -> reasonType = 2
                "TYPE_NICE" -> reasonType = 3
            }
        } else {
            v.tag = false
            animation = TranslateAnimation(0f, 0f, 0f, 10f)
        }
        // The selected state draws the face's ring (face_selector).
        v.isSelected = v.tag == true
        animationSet.addAnimation(animation)
        v.startAnimation(animationSet)
    }

    /**
     * 取消表情包选择
     */
    private fun deselectTypeIcon(v: View) {
        val animationSet = AnimationSet(false)
        animationSet.duration = 200
        animationSet.fillAfter = true
        animationSet.isFillEnabled = true
        // Faces that are not selected return early, so they get no animation and keep their tag.
        val animation: Animation = if (v.tag == true) {
            v.tag = false
            v.isSelected = false
            TranslateAnimation(0f, 0f, 0f, 10f)
        } else {
            return
        }
        animationSet.addAnimation(animation)
        v.startAnimation(animationSet)
    }

    private fun setSubmitEnabled(v: View) {
        // Submit follows the tapped face, so tapping an already selected face clears it and
        // disables submit.
        mRootView.findViewById<BLTextView>(R.id.tv_submit).isEnabled = v.tag as? Boolean ?: false
    }

    private fun fillReasonList() {
        // Each reason's list index becomes its id. When reasons is null, the adapter keeps
        // whatever list it had.
        val list = arrayListOf<ReportReasonBean>()
        if (reasons != null) {
            reasons!!.forEachIndexed { index, s ->
                list.add(ReportReasonBean(index, reason = s))
            }
            reasonAdapter?.setList(list)
        }
    }

    private fun postEvaluation() {
        val map = hashMapOf<String, Any>().apply {
            // roomID and closeUserID are sent only when both are non-empty, and then as Ints.
            if (!TextUtils.isEmpty(roomID) && !TextUtils.isEmpty(closeUserID)) {
                this["roomID"] = roomID.toInt()
                this["closeUserID"] = closeUserID.toInt()
            }
            this["type"] = reasonType
            // reason and content are sent only for type 1. For example, with "A" and "B" checked
            // and "other issues" unchecked, reason is "A, B" and content is "".
            if (reasonType == 1) this["reason"] = selectedReasons?.let { joinReasons(it) } ?: ""
            if (reasonType == 1) this["content"] = if (canShowEditText) content else ""
        }
        NetRequestHelper.requestData(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            block = {
                ApiClient.createService(ChatApi::class.java)
                    .submitFeedback(ApiClient.buildRequestBody(map))
            },

            successAction = {
                ToastUtils.showShort(MainApplication.application.getString(R.string.str_ratings_sent))
                this@EvaluationPopupWindow.dismiss()
            },
            errorAction = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    super.showErrorToast(code, msg, data)
                }
            }
        )
    }

    fun show() {
        // Runs in this order: keyboard tracking, reasons, texts, then display.
        startKeyboardListening()
        //填充评价原因
        fillReasonList()

        //时长
        val tvTimingRef = mRootView.findViewById<TextView>(R.id.tv_time)
        tvTimingRef.text = MainApplication.application.getString(R.string.str_duration_call_timing, callTiming)

        //金币 -- 创建 SpannableStringBuilder 并초기화
        val text = MainApplication.application.getString(R.string.str_cost_format, coin)
        // One placeholder character is appended after the cost text so an image span can replace
        // it.
        val imageStr = "#" // "#" 将替换为图片

        val spannableBuilder = SpannableStringBuilder(text + imageStr)

        //1. 从 drawable 加载原始 Drawable
        val coinDrawable: Drawable =
            ContextCompat.getDrawable(MainApplication.application, R.drawable.icon_pub_coin_big)!!

        //2. 设置 Drawable 的边界
        coinDrawable.setBounds(0, 0, Dimens.size, Dimens.size)

        //3. 创建我们的自定义 CenteredImageSpan
        val centeredImageSpan = CenteredImageSpan(coinDrawable)

        //4. 设置 Span 到占位符 "#" 的位置
        val imageIndexStart = (text + imageStr).length - imageStr.length
        val imageIndexEnd = (text + imageStr).length
        spannableBuilder.setSpan(
            centeredImageSpan,
            imageIndexStart,
            imageIndexEnd,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        //5. 设置到 TextView
        mRootView.findViewById<TextView>(R.id.tv_coin).text = spannableBuilder

        // Centered on the window with no offset; the full-screen size from applySize fills the
        // rest.
        showAtLocation(mRootView, Gravity.CENTER, 0, 0)
    }

}
