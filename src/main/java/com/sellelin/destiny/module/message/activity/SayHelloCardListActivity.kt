/*
 * Shows the users who greeted the current user as a swipeable card stack. initData reads their ids
 * from the intent. requestData sends the first batch of the ids not yet fetched to the presenter.
 * The presenter answers in onDataLoaded, or in onRefreshStart when no cards come. The loading flag
 * keeps only one batch in flight. When the stack runs out after a card action, the card listener
 * asks for the next batch or shows the empty text. Each bottom button removes the top card and
 * stops any audio that is playing.
 */
package com.sellelin.destiny.module.message.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.helper.AudioAutoPlayer
import app.helper.UserRepository
import app.message.presenter.PSayHelloCardList
import com.blankj.utilcode.util.BusUtils
import com.ixveno.baselibrary.common.ClickUtils
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBO
import com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView
import com.sellelin.destiny.module.tabmain.widget.StackCardBottomActionLayout

/**
 * 打招呼卡片: the users who said hello (ids from the message list's greeting strip), as a card
 * stack to like, super-like or pass. Cards are fetched in batches of 20 ids.
 */
class SayHelloCardListActivity : BaseActivity<PSayHelloCardList>() {

    companion object {
        private const val EXT_KEY_IDS = "EXT_KEY_IDS"
        private const val MAX_REQUEST_COUNT = 20

        /**
         * The new-task flag is added only when the caller is not an Activity, since Android needs
         * it to start an activity from any other context.
         */
        fun start(context: Context, userIds: ArrayList<String>) {
            val intent = Intent(context, SayHelloCardListActivity::class.java)
            intent.putStringArrayListExtra(EXT_KEY_IDS, userIds)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /** Ids not fetched yet; a batch leaves it once its answer came. */
    private var requestIds: MutableList<String>? = null
    /**
     * Set when a batch is sent and cleared by both presenter answers. Without it, a card action
     * and a retry tap could send the same ids twice.
     */
    private var loading = false

    private val stackCardLayout: PhotoStackCardView get() = findViewById(R.id.stackCardLayout)
    private val stackBottomActionView: StackCardBottomActionLayout get() = findViewById(R.id.stackBottomActionView)
    private val tvEmpty: TextView get() = findViewById(R.id.tv_empty)

    override fun getLayoutId(): Int = R.layout.activity_say_hello_card_list

    override fun createPresenter(): PSayHelloCardList = PSayHelloCardList()

    override fun initView() {
        // Layout type 2 is the greeting stack ("sayHi").
        stackCardLayout.layoutType = 2
        stackBottomActionView.setLayoutType(2)
        // The bottom action view listens to the stack's card events as well.
        stackCardLayout.addAction(stackBottomActionView)
        stackCardLayout.addAction(object : PhotoStackCardView.CardActionListener {
            override fun onCardSelected(position: Int) {}

            override fun onCardStateChanged(type: Int, cardPosition: Int) {
                stackCardLayout.setMCardDismissNeedRequestServer(true)
                // Only once the last card has gone: if ids remain the next batch is fetched,
                // otherwise the empty text shows.
                if (stackCardLayout.isAdapterEmpty) {
                    if (requestIds.isNullOrEmpty()) showEmpty() else requestData()
                }
            }

            override fun onSwipeEnd(progress: Float, flag: Boolean) {}
            override fun onSwipeProgress(progress: Float, flag: Boolean) {}
            override fun onSwipeStart(progress: Float, flag: Boolean) {}
        })
        stackBottomActionView.setOnAction(object : StackCardBottomActionLayout.StackCardBottomActionListener {
            override fun onDelete() {
                stackCardLayout.showTopCardContent()
                // The three buttons pass 1, 2 and 4 to removeTopCard. A pass also calls
                // showTopCardContent before the card is removed.
                stackCardLayout.removeTopCard(1)
                stopMediaPlayback()
            }

            override fun onLike() {
                stackCardLayout.removeTopCard(2)
                stopMediaPlayback()
            }

            override fun onSuperLike() {
                stackCardLayout.removeTopCard(4)
                stopMediaPlayback()
            }
        })
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_back)) { finish() }
        // The empty/failed text retries while ids are left.
        ClickUtils.setClickListener(tvEmpty) {
            if (!requestIds.isNullOrEmpty()) requestData()
        }
    }

    override fun initData() {
        // May be null when the extra is missing. The list is mutable, so answered ids can later be
        // removed from it.
        requestIds = intent.getStringArrayListExtra(EXT_KEY_IDS)
        if (requestIds.isNullOrEmpty()) {
            showEmpty()
        } else {
            requestData()
        }
    }

    private fun requestData() {
        val ids = requestIds ?: return
        // Nothing is sent when no ids are left or a batch is still pending.
        if (ids.isEmpty() || loading) return
        loading = true
        tvEmpty.visibility = View.GONE
        // take builds a separate list of up to 20 ids, which stay in requestIds until answered.
        // For example, 45 ids go out as batches of 20, 20 and 5.
        presenter?.getCardList(ArrayList(ids.take(MAX_REQUEST_COUNT)))
    }

    private fun showEmpty() {
        tvEmpty.text = getString(R.string.str_hello_empty)
        tvEmpty.visibility = View.VISIBLE
        // INVISIBLE keeps the bar's space in the layout.
        stackBottomActionView.visibility = View.INVISIBLE
    }

    /**
     * No cards came (offline, failure or an empty answer): with nothing on screen the text offers
     * a retry.
     */
    fun onRefreshStart() {
        // Clears the flag so the empty text can retry. Cards already on screen stay in place.
        loading = false
        if (stackCardLayout.isAdapterEmpty) {
            tvEmpty.text = getString(R.string.str_status_error)
            tvEmpty.visibility = View.VISIBLE
            stackBottomActionView.visibility = View.INVISIBLE
        }
    }

    fun onDataLoaded(list: List<MainFindObjectBO>, requestIDList: List<String>) {
        loading = false
        val cards = ArrayList<MainFindObjectBO>()
        for (user in list) {
            if (user.isBlockedUser()) {
                // A blocked user's greeting leaves the message list too.
                BusUtils.post("EVENT_REMOVE_BLOCKED_USER_HELLO_MESSAGE", UserRepository.prefixUserId(user.userInfo?.id.toString()))
            } else {
                cards.add(user)
            }
        }
        // The answered ids leave the list even when their users were blocked or missing, so they
        // are never asked for again.
        requestIds?.removeAll(requestIDList)
        if (cards.isNotEmpty()) {
            tvEmpty.visibility = View.GONE
            stackBottomActionView.visibility = View.VISIBLE
            stackCardLayout.loadCards(cards)
        } else if (requestIds.isNullOrEmpty()) {
            if (stackCardLayout.isAdapterEmpty) showEmpty()
        } else {
            requestData()
        }
    }

    private fun stopMediaPlayback() {
        // Stops chat audio only if it is playing, then stops the auto player.
        if (MessageAudioControl.getInstance(MainApplication.getInstance()).isPlayingAudio) {
            MessageAudioControl.getInstance(MainApplication.getInstance()).stopAudio()
        }
        AudioAutoPlayer.getInstance().stop()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen silences any card or chat audio.
        stopMediaPlayback()
    }
}
