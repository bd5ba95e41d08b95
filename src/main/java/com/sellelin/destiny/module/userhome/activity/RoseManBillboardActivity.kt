/*
 * Shows a ranking of users who sent roses to one target user, whose profile arrives in the intent
 * extra "targetUserInfo". initView sets up the list and asks the presenter for the ranking by
 * target id. The public bindBillboardData, showRoseTip and onSuperLike take results and fill the
 * header, bottom bar, list and send-rose popup. Tapping the join row asks the presenter to check
 * the target, and showRoseTip then offers the popup. Confirming it sends a favorite request, and
 * after a successful send the ranking is reloaded one second later.
 */
package com.sellelin.destiny.module.userhome.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.BusUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn
import com.sellelin.destiny.module.mine.view.BLRecyclerview
import com.sellelin.destiny.module.userhome.adapter.RoseManBillboardAdapter
import com.sellelin.destiny.module.userhome.bean.CheckTargetBean
import com.sellelin.destiny.module.userhome.bean.RankBO
import com.sellelin.destiny.module.userhome.bean.RoseManBillboardBean
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.module.userhome.view.SendRosePopup
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity
import com.sellelin.destiny.utils.GenderUtils
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.ixveno.baselibrary.common.ClickUtils

import app.resources.ViewIds
import app.config.WebUrls
import app.helper.LikeHelper
import app.helper.UserRepository
import app.userhome.presenter.RoseManBillboardPresenter

class RoseManBillboardActivity : BaseActivity<RoseManBillboardPresenter>() {
    private var userHomeInfo: UserHomeInfoBO? = null
    private var adapter: RoseManBillboardAdapter? = null
    private var rosePopup: SendRosePopup? = null
    /**
     * Assigned only in showRoseTip before the popup exists; the popup's confirm lambda reads it,
     * so it is set whenever that lambda runs.
     */
    private lateinit var roseTip: CheckTargetBean
    /**
     * Null until the first bindBillboardData; until then tapping the first-place avatar does
     * nothing.
     */
    private var billboard: RoseManBillboardBean? = null
    /**
     * Inflated once in initAdapter and attached to the adapter at most once, guarded by
     * hasFooterLayout.
     */
    private var footerView: View? = null

    /**
     * When false, neither the join row nor the popup's confirm button sends a request; this class
     * never sets it itself.
     */
    var requestEnabled = true

    override fun createPresenter(): RoseManBillboardPresenter {
        return RoseManBillboardPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rose_man_billboard_layout
    }

    override fun initEnv() {
        ImmersionBar.with(this).init()
    }

    override fun initData() {

    }


    override fun afterInit() {
        findViewById<ImageView>(ViewIds.iv_help)?.apply {
            ClickUtils.setClickListener(this) {
                CommonWebViewActivity.launch(WebUrls.instance.serviceUrlBackup)

            }
        }
        findViewById<ImageView>(ViewIds.iv_back)?.apply {
            ClickUtils.setClickListener(this) {
                finish()
            }
        }
        //第一名
        findViewById<ImageView>(ViewIds.iv_avatar_bg)?.apply {
            ClickUtils.setClickListener(this) {
                // userID is a string; toIntOrNull skips navigation when it is null or not numeric.
                val userId = billboard?.firstRank?.userID
                userId?.toIntOrNull()?.let {
                    UserHomePageActivity.launcher.start(this@RoseManBillboardActivity, it, false)
                }
            }
        }
        //我要加入玫瑰护花使者
        findViewById<LinearLayout>(ViewIds.ll_rose_man)?.apply {
            ClickUtils.setClickListener(this) {
                // If the intent carried no target profile, userHomeInfo is null and the tap does
                // nothing.
                userHomeInfo?.apply {
                    if (!requestEnabled) {
                        return@setClickListener
                    }
                    presenter?.checkTarget(id.toString())
                }

            }
        }
    }

    private fun initAdapter() {
        // Inflated with no parent so it can be handed to the adapter as a footer later.
        footerView =
            View.inflate(this, R.layout.rose_man_footer_view_layout, null)

        findViewById<BLRecyclerview>(ViewIds.rv_billboard)?.apply {
            val linearLayoutManager = LinearLayoutManager(
                this@RoseManBillboardActivity
            )
            linearLayoutManager.isSmoothScrollbarEnabled = true
            linearLayoutManager.isAutoMeasureEnabled = true
            layoutManager = linearLayoutManager
        }
        if (adapter == null) {
            adapter = RoseManBillboardAdapter()
        }

        // Nested scrolling is switched off and the size fixed, so the list scrolls with its parent
        // rather than on its own.
        findViewById<BLRecyclerview>(ViewIds.rv_billboard)?.isNestedScrollingEnabled = false
        findViewById<BLRecyclerview>(ViewIds.rv_billboard)?.setHasFixedSize(true)
        adapter?.bindToRecyclerView(findViewById<BLRecyclerview>(ViewIds.rv_billboard))
        adapter?.setEmptyText(getString(R.string.str_no_more_rose_man), R.color.c_9896a0)
        adapter?.setEmptyTextSize(14f)
        adapter?.setOnItemClickListener { adapter, view, position ->
            val rankBO: RankBO? = if (this.adapter != null && this.adapter?.data != null) {
                this.adapter?.data?.get(position)
            } else {
                null
            }
            val userId = rankBO?.userID
            userId?.let { id ->
                id.toIntOrNull()?.let { it ->
                    UserHomePageActivity.launcher.start(this@RoseManBillboardActivity, it, false)
                }
            }
        }

    }


    override fun initView() {

        //初始化列表组件
        initAdapter()
        // as? yields null when the extra is absent or of another type, so no ranking request is
        // made below.
        userHomeInfo = intent.getSerializableExtra("targetUserInfo") as? UserHomeInfoBO
        // The request runs only when the target id is non-null, with the id passed as a string.
        userHomeInfo?.id?.apply {
            presenter?.getRoseManBillboardInfo(toString())
        }
    }


    fun bindBillboardData(data: RoseManBillboardBean) {
        billboard = data
        findViewById<ConstraintLayout>(ViewIds.cl_top)?.apply {
            visibility = View.VISIBLE
        }
        billboard?.firstRank?.apply {
            ImageLoader.loadImageWithoutPlaceholder(
                this@RoseManBillboardActivity,
                avatar + OssImageUrl.smallSizeParams,
                findViewById<CircleImageView>(ViewIds.iv_avatar)
            )
            findViewById<TextView>(ViewIds.tv_name)?.text = nickName

            //陪伴天数
            findViewById<TextView>(ViewIds.tv_days)?.text =
                getString(R.string.str_has_guard_days, days)
            //送玫瑰
            findViewById<TextView>(ViewIds.tv_rose_count)?.text = roseCount.toString()

        }
        //第一名后面的
        if (billboard?.rank != null) {
            // The footer shows once the listed ranks plus the first place reach the total size,
            // e.g. 9 ranks and size 10 gives 10 >= 10, so the footer appears; 5 ranks and size 10
            // does not. A null size counts as 0, so any non-null rank list adds it.
            if ((billboard?.rank?.size ?: 0) + 1 >= (billboard?.size ?: 0)) {
                val textView = footerView?.findViewById<TextView>(R.id.tv_bottom)
                textView?.text =
                    getString(R.string.str_too_much_member_count, billboard?.size)
                if (adapter?.hasFooterLayout() == false) adapter?.addFooterView(footerView!!)
            }
        }


        if (userHomeInfo?.avatar != null && !userHomeInfo?.avatar.isNullOrEmpty()) {
            ImageLoader.loadImageWithDefault(
                this@RoseManBillboardActivity,
                OssImageUrl.toWebpUrl(userHomeInfo?.avatar),
                findViewById<ImageView>(ViewIds.iv_bg)
            )
        }
        // Viewing one's own board hides the bottom bar; a null target compares as the string
        // "null".
        if (userHomeInfo?.id.toString() == UserRepository.userId) {
            findViewById<ConstraintLayout>(ViewIds.ll_bottom)?.visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(ViewIds.ll_bottom)?.visibility = View.VISIBLE
            // If the current user already holds first place, the join row is swapped for the
            // tv_rose_man text.
            if (data.firstRank?.userID == UserRepository.userId) {
                findViewById<LinearLayout>(ViewIds.ll_rose_man)?.visibility = View.GONE
                findViewById<TextView>(ViewIds.tv_rose_man)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(ViewIds.ll_rose_man)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_rose_man)?.visibility = View.GONE
            }
            UserRepository.getLocalUser()?.run {
                ImageLoader.loadImageWithoutPlaceholder(
                    this@RoseManBillboardActivity,
                    avatar + OssImageUrl.smallSizeParams,
                    findViewById<CircleImageView>(ViewIds.iv_my_avatar)
                )
                findViewById<TextView>(ViewIds.tv_my_name)?.text = nickname

            }
        }
        // Starts with myTarget; showRoseTip later overwrites this field with the checked
        // roseCount.
        findViewById<TextView>(ViewIds.tv_rose_differ)?.text = data.myTarget.toString()
        // A null or empty rank list clears the list, leaving the adapter's empty text set up in
        // initAdapter.
        if (data.rank != null && (data.rank?.size ?: 0) > 0) {
            adapter?.apply {
                setList(data.rank)
            }
        } else {
            adapter?.setList(null)
        }

    }

    /**
     * Reloads the ranking for the receiver, then posts three bus tags so other screens listening
     * for them refresh too.
     */
    private fun onRoseSent(receiverId: Int) {
        presenter?.getRoseManBillboardInfo(receiverId.toString())
        BusUtils.post("EVENT_REFRESH_ONLY_CHANNEL_DATA")
        BusUtils.post("EVENT_REFRESH_LIVE_CHANNEL")
        BusUtils.post("EVENT_REFRESH_USER_HOME_ROSE_MAN")
    }

    fun onSuperLike(bean: SuperLikeReturn) {
        // A missing target profile falls back to id 0 and gender 0.
        LikeHelper.handleSendGiftResult(
            null,
            userHomeInfo?.id ?: 0,
            userHomeInfo?.gender ?: 0,
            2,
            null,
            1,
            bean,
        )

        // Only an explicit false counts as not enough; a null giftMessage or null flag still
        // triggers the refresh.
        val isRoseEnough = bean.giftMessage?.isRoseEnough != false

        if (isRoseEnough) {
            userHomeInfo?.apply {
                // The id is read now, so the delayed reload uses the receiver at send time.
                val receiverId = id
                MainThread.postDelayed(
                    { onRoseSent(receiverId) },
                    1000L
                )
            }
        }
    }


    fun showRoseTip(data: CheckTargetBean) {
        data.apply {
            findViewById<TextView>(ViewIds.tv_rose_differ)?.text = roseCount.toString()
            // Copies the target's avatar and nickname onto the check result before it is handed to
            // the popup.
            avatar = userHomeInfo?.avatar
            nickname = userHomeInfo?.nickname
            // Updated on every call, so the popup that is built once still sends the latest
            // roseCount through its lambda.
            roseTip = data
            // The popup is built once and reused; its second callback does nothing.
            if (rosePopup == null) {
                rosePopup = SendRosePopup(
                    this@RoseManBillboardActivity,
                    {
                        if (requestEnabled)
                            presenter?.favorite("${userHomeInfo?.id}", roseTip.roseCount)
                    },
                    {
                    }
                )
            }
            val string1 = getString(R.string.str_tip_click_Ta)
            val str = getString(R.string.str_send_rose_to_become_her_rose_man, data.roseCount)

            // Swaps the placeholder text from str_tip_click_Ta inside the message for the gender
            // text of the target.
            val s = str.replace(
                string1,
                GenderUtils.getGenderText(userHomeInfo?.gender ?: 0)
            )
            val btn1Str = getString(R.string.str_wayward_send_rose)
            val btn2Str = getString(R.string.str_to_abandon)
            // An open popup has its contents rebound in place; otherwise it is shown with the new
            // data.
            if (rosePopup?.isShowing == true) {
                rosePopup?.bindData(
                    this,
                    s,
                    btn1Str,
                    btn2Str,
                )
            } else {
                rosePopup?.showWithData(
                    this,
                    s,
                    btn1Str,
                    btn2Str,
                )
            }
        }

    }
}
