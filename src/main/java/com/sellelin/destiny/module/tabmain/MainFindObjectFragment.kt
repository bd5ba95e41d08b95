/*
 * Shows a paged list of user cards that can also be shown as a swipeable photo card stack with
 * like, delete and super-like buttons, plus an optional header tip, a once-a-day greeting overlay
 * and a like animation. Paging goes through the base class: loadPage starts a request, and then
 * either onListLoaded or showRetry runs. Those three share isLoadingMore, isEnd, isLoadFailed and
 * pageNum, and the stack's card-state events read the same flags to decide whether to fetch more.
 * A bus event can park a reply message, which onResume turns into a top-card removal after a short
 * delay.
 */
package com.sellelin.destiny.module.tabmain

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.helper.UserRepository
import com.blankj.utilcode.util.BusUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.base.widget.TSmartRefreshLayout
import com.sellelin.destiny.module.dance.Refreshable
import com.sellelin.destiny.module.login.db.DestinyDataBase
import com.sellelin.destiny.module.main.MainActivity
import com.sellelin.destiny.module.main.widget.SayHelloOverlayCard
import com.sellelin.destiny.module.mine.bean.AllowTableStatus
import com.sellelin.destiny.module.tabmain.adapter.FindObjectAdapter
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBO
import com.sellelin.destiny.module.tabmain.fragment.BaseRoomListFragment
import com.sellelin.destiny.module.tabmain.widget.CardStatusView
import com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView
import com.sellelin.destiny.module.tabmain.widget.StackCardBottomActionLayout
import com.sellelin.destiny.module.tabmain.widget.StackCardMaskGuideView
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import org.libpag.PAGFile
import org.libpag.PAGView

class MainFindObjectFragment : BaseRoomListFragment<MainFindObjectBO>(), Refreshable {
    /**
     * Set in loadPage and cleared by onListLoaded or showRetry, so a state-5 card event during a
     * request cannot start a second one.
     */
    private var isLoadingMore = false
    /**
     * Copied from each response; once true, no further pages are requested and an empty stack
     * shows the empty text.
     */
    private var isEnd = false
    /**
     * Set only by the bus handler when the message's session belongs to the current top card, and
     * consumed once by applyPendingGiftResult after resume.
     */
    private var pendingReplyMessage: IMMessage? = null
    private var helloDialog: SayHelloOverlayCard? = null
    private var headerTipView: View? = null
    private var isLoadFailed = false
    /**
     * Mirrors the stack view's guide-mask callback, so showGuideMask acts only while the mask is
     * up.
     */
    private var isGuideMaskShowing = false
    @get:JvmName("lazyTopOffset")
    private val topOffset: Int by lazy {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(hostActivity!!)
        statusBarHeight + AutoSizeUtils.dp2px(hostActivity, 44f)
    }
    /**
     * Cleared by the tip's close button; nothing here sets it back to true, so a closed tip stays
     * hidden while this fragment lives.
     */
    private var isHeaderTipEnabled = true
    @get:JvmName("lazyLikeAnimationFile")
    private val likeAnimationFile: PAGFile by lazy {
        // Loaded from the app assets on first use, then the same PAGFile is reused for every play.
        PAGFile.Load(MainApplication.instance.assets, "like_animation.pag")
    }

    /**
     * Does nothing when the stack has no top card; otherwise it stores the message only if its
     * sessionId equals the top card user's id with the user prefix added.
     */
    @BusUtils.Bus(tag = "EVENT_REMOVE_USER_CARD")
    fun onReplyHelloMessage(message: IMMessage) {
        val userInfo = requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).getFirstData()?.userInfo
        if (userInfo == null) {
            return
        }
        if (UserRepository.prefixUserId((userInfo.id).toString()) == message.sessionId) {
            pendingReplyMessage = message
        }
    }

    /**
     * 获取 HelloDialog 需要的用户ID列表
     */
    private fun getHelloTargetIds(): ArrayList<String> {
        // Reads every message channel from the local database on the calling thread, keeps those
        // with a non-empty first message and strips the key prefix from the account; an empty
        // result means the caller shows no overlay.
        val allMsgChannel = DestinyDataBase.getInstance().msgChannelDao().getAllMsgChannel()
        val filterMap = allMsgChannel.filter { it.firstMessageText.isNotEmpty() }.map {
            UserRepository.removeKeyPrefix(it.account)
        }
        return arrayListOf<String>().apply {
            addAll(filterMap)
        }
    }

    /**
     * Only acts while the mask is showing: it dismisses it and turns swiping back on, undoing what
     * the mask callback in setupStackCard turned off.
     */
    private fun showGuideMask() {
        if (!isGuideMaskShowing) {
            return
        }
        StackCardMaskGuideView.GuideMaskControl.dismiss()
        requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).setSwipeEnabled(true)
    }

    private fun updateHeaderTip() {
        // The tip needs all three: it is still enabled, the host is a MainActivity that reports
        // coming from registration, and the data type is normal.
        val isFromRegisterHit = (context as? MainActivity)?.isFromRegister() ?: false
        val isNormalTab = getDataType() == MMListBaseBean.DATA_TYPE_NORMAL
        val shouldShow = isHeaderTipEnabled && isFromRegisterHit && isNormalTab
        if (shouldShow) {
            // Inflated and added as the adapter header only once; later calls just toggle its
            // visibility.
            if (headerTipView == null) {
                // The recycler view is passed as parent only for layout params; attachToRoot is
                // false because the adapter inserts the header itself.
                headerTipView = LayoutInflater.from(hostActivity).inflate(
                    R.layout.view_home_header_tip,
                    view?.findViewById<ViewGroup>(R.id.recyclerView),
                    false
                )
                adapter.setHeaderView(headerTipView!!)
                headerTipView?.findViewById<ImageView>(R.id.iv_tip_close)?.run {
                    ClickUtils.setClickListener(this) {
                        // Disabling and then running this method again makes shouldShow false,
                        // which hides the tip.
                        isHeaderTipEnabled = false
                        updateHeaderTip()
                    }
                }
            }
            headerTipView?.visibility = View.VISIBLE
        } else {
            headerTipView?.visibility = View.GONE
        }
    }

    override fun getTopOffset(): Int {
        return 0
    }

    override fun onTableStatus(allowTableStatus: AllowTableStatus) {

    }


    override fun createAdapter(): BaseAdapter<MainFindObjectBO, BaseViewHolder> {
        return FindObjectAdapter(hostActivity!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_find_object
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initView() {
        // Page counters are reset before the base setup runs, and the shared room type is reset
        // after it.
        setPage(0)
        pageNum = 0
        super.initView()
        BaseRoomListFragment.Companion.setRoomType(0)
        setupStackCard()
        // The retry action reloads the current pageNum, so a failed page is requested again
        // instead of starting over.
        requireView().findViewById<CardStatusView>(R.id.card_status_view).setOnAction(object : CardStatusView.OnActionListener {
            override fun onAction() {
                loadPage(pageNum)
            }
        })
        //处理打招呼按钮点击
        adapter.addChildClickViewIds(R.id.tv_hello)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val pagView = requireView().findViewById<PAGView>(R.id.pag_view)
            val isPlaying = pagView.isPlaying
            if (isPlaying) {
                return@setOnItemChildClickListener
            }
            val hello = view.findViewById<TextView>(R.id.tv_hello).text
            val hasHello =
                hello == MainApplication.instance.getString(R.string.str_send_greetings)
            if (hasHello) {
                playLikeAnimation(requireView().findViewById(R.id.pag_view))
            }
        }
    }

    private fun setupStackCard() {
        // The bottom action layout is registered as a listener on the stack, and the guide-mask
        // callback hides those buttons and blocks swiping while the mask is visible.
        requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).addAction(requireView().findViewById<StackCardBottomActionLayout>(R.id.stackBottomActionView))
        requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).setGuideMaskVisibleCallBack {
            isGuideMaskShowing = it
            if (it) {
                requireView().findViewById<StackCardBottomActionLayout>(R.id.stackBottomActionView).visibility = View.INVISIBLE
                requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).setSwipeEnabled(false)
            } else {
                requireView().findViewById<StackCardBottomActionLayout>(R.id.stackBottomActionView).visibility = View.VISIBLE
                requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).setSwipeEnabled(true)
            }
        }
        requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).addAction(object : PhotoStackCardView.CardActionListener {
            override fun onCardStateChanged(position: Int, state: Int) {
                // Set back to true on every state change, so the false written by
                // applyPendingGiftResult does not carry past the next change.
                requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).setMCardDismissNeedRequestServer(true)
                super.onCardStateChanged(position, state)
                when (state) {
                    0 -> {
                        updateStackCardVisibility()
                    }

                    5 -> {
                        // 未在加载且未到末页时加载下一页
                        if (!isLoadingMore && !isEnd) {
                            loadPage(pageNum)
                        }
                    }
                }
            }

            override fun onSwipeProgress(progress: Float, isDragging: Boolean) {
            }

            override fun onSwipeEnd(progress: Float, isDragging: Boolean) {
            }

            override fun onSwipeStart(progress: Float, isDragging: Boolean) {
            }
        })
        requireView().findViewById<StackCardBottomActionLayout>(R.id.stackBottomActionView).setOnAction(object : StackCardBottomActionLayout.StackCardBottomActionListener {
            // Each button first clears the guide mask if it is up, then removes the top card with
            // its own code; delete also reveals the top card's content first.
            override fun onDelete() {
                showGuideMask()
                requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).showTopCardContent()
                requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout)
                    .removeTopCard(1)
            }

            override fun onLike() {
                showGuideMask()
                requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout)
                    .removeTopCard(2)
            }

            override fun onSuperLike() {
                showGuideMask()
                requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout)
                    .removeTopCard(4)
            }
        })
    }

    override fun getListType(): Int {
        return MMListBaseBean.MM_LIST_TYPE_WAIT
    }

    override fun loadPage(page: Int) {
        // Marked before the base request starts, so card events fired while the request runs see a
        // load in progress.
        isLoadingMore = true
        super.loadPage(page)
    }

    override fun newRefresh() {
        // Calls the base finishRefresh directly, skipping this class's visibility check.
        super.finishRefresh()
    }

    override fun initData() {
        super.initData()
    }

    override fun onListLoaded(tMmListBaseBean: MMListBaseBean<MainFindObjectBO>) {

        // A response that arrives after the view is gone is dropped before any state changes.
        view?.findViewById<CardStatusView>(R.id.card_status_view) ?: return

        isLoadFailed = false
        isLoadingMore = false
        isEnd = tMmListBaseBean.isEnd
        // The next loadPage(pageNum) uses the page number from the response, so paging follows the
        // server's count.
        pageNum = tMmListBaseBean.pageNum
        // A loaded list switches to list mode: the refresh layout is shown, and the stack and its
        // buttons are hidden.
        requireView().findViewById<TSmartRefreshLayout>(R.id.smart_refresh_layout).visibility = View.VISIBLE
        requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).visibility = View.INVISIBLE
        requireView().findViewById<StackCardBottomActionLayout>(R.id.stackBottomActionView).visibility = View.GONE
        super.onListLoaded(tMmListBaseBean)
        // Run after the base class has applied the data, so the header is set on the updated
        // adapter.
        updateHeaderTip()

        val lastGreetDialogTime = MmkvStore.getLong(
            UserRepository.getUserId(),
            "MMKV_HELLO_DIALOG_SHOW_TIME"
        )
        // Example: the last overlay day was yesterday and isDealGreet is true, so the check
        // passes; with three target ids the overlay is shown, and with none the current time is
        // stored so later loads today skip the check.
        if (tMmListBaseBean.isDealGreet &&
            !TimeUtil.isSameDay(lastGreetDialogTime, System.currentTimeMillis())
        ) {
            hostActivity?.run {
                val userIds = getHelloTargetIds()
                if (userIds.isNotEmpty()) {
                    // One overlay instance is created and reused; only its user list is replaced
                    // on each show.
                    if (helloDialog == null) {
                        helloDialog = SayHelloOverlayCard(this)
                    }
                    helloDialog?.setUserIdList(userIds)
                    helloDialog?.showCard()
                } else {
                    MmkvStore.putLong(
                        UserRepository.getUserId(),
                        "MMKV_HELLO_DIALOG_SHOW_TIME",
                        System.currentTimeMillis()
                    )
                }
            }
        }
    }

    override fun showRetry() {
        // A failure clears the loading flag and hides the spinner; the normal data type uses the
        // base retry UI, and other types fall back to the stack's status view.
        isLoadFailed = true
        isLoadingMore = false
        hideCardStatus()
        if (getDataType() == MMListBaseBean.DATA_TYPE_NORMAL) {
            super.showRetry()
            return
        }
        updateStackCardVisibility()
    }

    private fun hideCardStatus() {
        requireView().findViewById<CardStatusView>(R.id.card_status_view).hideLoading()
    }

    /**
     * Shows the stack and buttons when it still has cards; otherwise it hides them and shows the
     * empty text when isEnd, or the error when the load failed and is not being retried; in any
     * other case the status view is left as it is.
     */
    private fun updateStackCardVisibility() {
        val stackCard = requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout)
        if (!stackCard.isAdapterEmpty()) {
            stackCard.visibility = View.VISIBLE
            requireView().findViewById<StackCardBottomActionLayout>(R.id.stackBottomActionView).visibility = View.VISIBLE
            return
        }
        stackCard.visibility = View.INVISIBLE
        requireView().findViewById<StackCardBottomActionLayout>(R.id.stackBottomActionView).visibility = View.GONE
        when {
            isEnd -> requireView().findViewById<CardStatusView>(R.id.card_status_view).showEmptyText()
            !isLoadingMore && isLoadFailed -> requireView().findViewById<CardStatusView>(R.id.card_status_view).showError()
        }
    }

    override fun finishRefresh() {
        // Returns when the view is null or the refresh layout is not visible, so the base refresh
        // finishing only runs in list mode.
        if (view?.findViewById<TSmartRefreshLayout>(R.id.smart_refresh_layout)?.visibility != View.VISIBLE) {
            return
        }
        super.finishRefresh()
    }

    private fun getLikeAnimationFile(): PAGFile {
        return likeAnimationFile
    }

    private fun playLikeAnimation(pagView: PAGView) {
        pagView.visibility = View.VISIBLE
        // Plays the shared animation file once and makes the PAG view visible first so the
        // animation can be seen.
        pagView.setRepeatCount(1)
        pagView.setFile(getLikeAnimationFile())
        pagView.play()
    }

    override fun onResume() {
        super.onResume()
        helloDialog?.onResume()
        // Delayed 250ms on the stack view; the view is checked again because the fragment may be
        // torn down before the delay ends.
        requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).postDelayed({
            if (view != null) {
                applyPendingGiftResult()
            }
        }, 250)
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the greeting overlay, if one was created, so it matches the
        // fragment's lifecycle.
        helloDialog?.onPause()
    }

    private fun applyPendingGiftResult() {
        val message = pendingReplyMessage ?: return
        val attachment = message.attachment
        // A gift message with giftType 1 removes the top card with the same code as onSuperLike,
        // and any other message uses the onLike code; both turn off the server request for this
        // dismissal, and the message is cleared so it applies only once.
        if (attachment is GiftMessageAttachment && attachment.giftType == 1) {
            requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).setMCardDismissNeedRequestServer(false)
            requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout)
                .removeTopCard(4)
        } else {
            requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout).setMCardDismissNeedRequestServer(false)
            requireView().findViewById<PhotoStackCardView>(R.id.stackCardLayout)
                .removeTopCard(2)
        }
        pendingReplyMessage = null
    }
}
