package app.chat.messages

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.message.util.isMessageSentOrRead
import app.chat.message.util.toExtensionMap
import app.chat.event.ChatEventHandler
import app.chat.event.GreetingSender
import app.chat.event.MessageActionHelper
import app.chat.message.MessageLoader
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ThreadUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.view.TryCatchLinearLayoutManager
import com.sellelin.destiny.utils.MmkvStore
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.user.UserInfoObserver
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification

class ChatListAdapter(val contact: ChatContact) {

    private var messageAdapter: MessageListAdapter? = null

    private var jumpTime = 0L
    private var followingBottom = true

    /**
     * Built on first access with the contact's unread count. Each extra view is attached only when
     * the contact supplies one.
     */
    private val messageAdapterHolder by lazy {
        val adapter = MessageListAdapter(contact, contact.getItemLayoutId())
        val fetchMoreView = adapter.getContact().getFetchMoreView()
        if (fetchMoreView != null) {
            adapter.setFetchMoreView(fetchMoreView)
        }
        val loadMoreView = adapter.getContact().getFooterView()
        if (loadMoreView != null) {
            adapter.setLoadMoreView(loadMoreView)
        }
        val footerView = adapter.getContact().getExtraFooterView()
        if (footerView != null) {
            adapter.addFooterView(footerView)
        }
        adapter
    }
    private val listHelperHolder by lazy { MessageActionHelper(this) }
    private val fetchHelperHolder by lazy { GreetingSender(this) }
    private val tipsHelperHolder by lazy { ChatEventHandler(this) }
    private val loaderHolder by lazy { contact.getMessagePresenter() }
    private var lastMessageTime = 0L
    private var newMessageCount = 0
    private var offsetFromBottom = 0
    private var pendingMessage: IMMessage? = null



    fun getMessageAdapter(): MessageListAdapter {
        return this.messageAdapterHolder
    }

    fun setFetchAdapter(adapter: MessageListAdapter?) {
        this.messageAdapter = adapter
    }

    fun getFetchAdapter(): MessageListAdapter? {
        return messageAdapter;
    }

    fun getMessageLoader(): MessageLoader {
        return this.loaderHolder
    }

    fun getMessageFetchHelper(): GreetingSender {
        return this.fetchHelperHolder
    }

    fun getMessageListHelper(): MessageActionHelper {
        return this.listHelperHolder
    }

    fun getTipsHelper(): ChatEventHandler {
        return tipsHelperHolder
    }

    fun getJumpTime(): Long {
        return jumpTime
    }

    /**
     * A positive value also becomes lastMessageTime, so saveLastMessageTime ignores messages at or
     * before the jump point. Zero or less clears only the jump time.
     */
    fun setJumpTime(value: Long) {
        jumpTime = value
        if (jumpTime > 0) {
            lastMessageTime = value
        }
    }

    companion object {
        /**
         * Returns false so the touch is not consumed and the list still scrolls. The panel
         * collapses once per gesture, on ACTION_DOWN.
         */
        private fun shouldCollapseOnTouch(container: Container, v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                container.proxy.shouldCollapseInputPanel()
            }
            return false
        }

    }

    // 接收消息
    private val messagesObserver =
        Observer<List<IMMessage>> { messages -> onMessagesReceived(messages) }

    // 消息撤回
    private val revokeObserver =
        Observer<RevokeMsgNotification> { notification ->
            if (notification == null || notification.message == null) {
                return@Observer
            }
            val message = notification.message
            if (!isSameSession(message)) {
                return@Observer
            }
            val revokedMessage = notification.message
            contact.onMessageDeleted(revokedMessage)
            removeMessage(revokedMessage)
        }

    // 消息发送状态变化
    private val statusObserver = Observer<IMMessage> { message ->
        if (!isSameSession(message)) {
            return@Observer
        }
        // Updates the message instance already in the list rather than replacing it. Messages not
        // in the list are ignored. Audio and avchat also take over the new attachment.
        val other = findMessageByUuid(message.uuid) ?: return@Observer
        val local = other.second
        local.status = message.status
        local.attachStatus = message.attachStatus
        if (local.msgType == MsgTypeEnum.audio ||
            local.msgType == MsgTypeEnum.avchat
        ) {
            local.attachment = message.attachment
        }
        refreshItem(other.first)
        BusUtils.post("EVENT_REFRESH_MSG_STATUS", message)
    }

    // 消息附件上传/下载进度
    private val progressObserver =
        Observer<AttachmentProgress> { progress ->
            val other = findMessageByUuid(progress.uuid)
            if (other != null) {
                // The fraction of bytes moved, e.g. 512 of 2048 gives 0.25.
                val current = progress.transferred.toFloat() / progress.total.toFloat()
                getMessageAdapter().putMessageOffset(other.second, current)
                refreshItem(other.first)
            }
        }

    /**
     * The listener lives only 5 ms, so only layouts in that window adjust stackFromEnd.
     */
    private fun observeLayout(listView: RecyclerView) {
        listView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        listView.postDelayed({
            removeLayoutListener(listView)
        }, 5L)
    }


    // 已读回执
    private val receiptObserver = object : Observer<List<MessageReceipt>> {
        // The receipts themselves are not read: every outgoing message in the list is marked and
        // the whole list redrawn.
        override fun onEvent(t: List<MessageReceipt>) {
            val userInfoObservable = getMessageAdapter().data
            markLocalRead(userInfoObservable)
            getMessageAdapter().notifyDataSetChanged()
        }

    }

    /**
     * Walks newest to oldest. Incoming messages are skipped; outgoing ones not yet remote-read get
     * isLocalRead = 1 in their existing map or a new one. A null list does nothing.
     */
    fun markLocalRead(userInfoObservable: List<IMMessage>?) {
        userInfoObservable?.let {
            for (index in it.indices.reversed()) {
                val last = it[index]
                if (last.direct == MsgDirectionEnum.In) {
                    continue
                }
                if (!last.isRemoteRead && last.localExtension?.get("isLocalRead") != 1) {
                    val extension = last.localExtension ?: HashMap()
                    extension["isLocalRead"] = 1
                    last.localExtension = extension
                }
            }
        }
    }

    // 用户信息变更
    private val userInfoObserver = UserInfoObserver {
        onUserInfoChanged(it)
    }

    /**
     * The changed accounts are not checked; only Team sessions redraw both lists.
     */
    private fun onUserInfoChanged(accounts: List<String?>) {
        if (contact.getContainer().sessionType == SessionTypeEnum.Team) {
            getMessageAdapter().notifyDataSetChanged()
            getFetchAdapter()?.notifyDataSetChanged()
        }
    }

    /**
     * Chat rooms register only the user info observer. Detach passes false through the same
     * checks, so the receipt observer is unregistered only if the receipt settings still hold.
     */
    private fun registerObservers(register: Boolean) {
        val service = NIMClient.getService(MsgServiceObserve::class.java)
        if (!isChatRoom()) {
            service.observeReceiveMessage(messagesObserver, register) // 监听日常接收到的消息
            service.observeMsgStatus(statusObserver, register)
            service.observeAttachmentProgress(progressObserver, register)
            service.observeRevokeMessage(revokeObserver, register)
            if (getMessageAdapter().getContact().isReceiptEnabled() && NimUIKitImpl.getOptions().shouldHandleReceipt) {
                service.observeMessageReceipt(receiptObserver, register)
            }
        }
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        val container = contact.getContainer()
        val messageListView = contact.getMessageListView()
        val listView = contact.getListView()
        if (listView != null) {
            // The second list gets its own adapter with fetch-more and load-more off. It receives
            // the same appends, removals and refreshes as the main adapter.
            listView.layoutManager = TryCatchLinearLayoutManager(container.activity)
            listView.requestDisallowInterceptTouchEvent(true)
            listView.overScrollMode = View.OVER_SCROLL_NEVER
            listView.itemAnimator = contact.getLayoutManager()
            val fetchAdapter = MessageListAdapter(contact, contact.getItemLayoutId())
            fetchAdapter.setEnableFetchMore(false)
            fetchAdapter.setEnableLoadMore(false)
            setFetchAdapter(fetchAdapter)
            listView.adapter = this.getFetchAdapter()
        }
        messageListView.layoutManager = TryCatchLinearLayoutManager(container.activity)
        messageListView.requestDisallowInterceptTouchEvent(true)
        messageListView.addOnScrollListener(
            MessageScrollListener(
                messageListView,
                container,
                this
            )
        ) // 列表滚动
        messageListView.overScrollMode = View.OVER_SCROLL_NEVER // 取消过度滚动

        messageListView.setOnTouchListener { v: View, event: MotionEvent ->
            shouldCollapseOnTouch(
                container,
                v,
                event
            )
        }
        messageListView.itemAnimator = contact.getLayoutManager()

        messageListView.adapter = this.getMessageAdapter()

        // 监听列表是否滚动到底部
        if (contact.isLoadingMore()) {
            observeLayout(messageListView)
        }
    }

    private fun isChatRoom(): Boolean {
        return contact.getContainer().sessionType == SessionTypeEnum.ChatRoom
    }

    private fun hasHistoryOffset(): Boolean {
        return contact.getLoadOffset() > 0L
    }

    private fun isLoadMoreFinished(): Boolean {
        return contact.getFooterView()?.loadMoreStatus == 4
    }

    private fun isP2P(): Boolean {
        return contact.getContainer().sessionType == SessionTypeEnum.P2P
    }

    /**
     * Stacks from the end only when the content overflows the view and no history offset is set,
     * and turns it off when the content fits. The cast needs the layout manager set in initViews.
     */
    private fun applyStackFromEnd(messageListView: RecyclerView) {
        val layoutManager = messageListView.layoutManager as TryCatchLinearLayoutManager
        val canScroll = messageListView.computeVerticalScrollRange() > messageListView.computeVerticalScrollExtent()
        if (canScroll && !layoutManager.stackFromEnd && !hasHistoryOffset()) {
            layoutManager.stackFromEnd = true
        } else if (!canScroll && layoutManager.stackFromEnd) {
            layoutManager.stackFromEnd = false
        }
    }

    // 同步监听是否滚动到底部
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (!followingBottom) {
            return@OnGlobalLayoutListener
        }
        applyStackFromEnd(contact.getMessageListView())
    }

    private fun removeLayoutListener(messageListView: RecyclerView) {
        messageListView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }


    private class MessageScrollListener(
        private val listView: RecyclerView,
        private val container: Container,
        private val owner: ChatListAdapter
    ) : RecyclerView.OnScrollListener() {
        /**
         * The smooth_refresh_layout tag is set only by scrollToBottom. A drag without it collapses
         * the input panel. The tag is cleared once scrolling stops, and following-bottom is then
         * recomputed.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // 如果不是程序滚动,则收起键盘
            if (newState != RecyclerView.SCROLL_STATE_IDLE && listView.getTag(R.id.smooth_refresh_layout) == null) {
                container.proxy.shouldCollapseInputPanel()
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                listView.setTag(R.id.smooth_refresh_layout, null)
                owner.followingBottom = !owner.contact.getMessageListView().canScrollVertically(1) || owner.isAtBottom()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // 向下滚动
            if (dy > 0) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val lastAutoLoadIndex = layoutManager!!.findLastVisibleItemPosition()
                val lastVisibleItemPosition = owner.getMessageAdapter().bottomDataPosition
            }
            // A dy of 0 takes the scroll-down path.
            if (dy < 0) {
                handleScrollUp(recyclerView)
            } else {
                handleScrollDown(recyclerView)
            }
        }

        /**
         * 向上滚动，越过跳转时间点后清除跳转偏移
         */
        private fun handleScrollUp(recyclerView: RecyclerView) {
            if (owner.getJumpTime() <= 0) {
                return
            }
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val firstVisiblePosition = layoutManager!!.findFirstVisibleItemPosition()
            val firstVisibleItem =
                owner.getMessageAdapter().data.getOrNull(firstVisiblePosition - owner.getMessageAdapter().headerLayoutCount)
            if (firstVisibleItem != null && firstVisibleItem.time <= owner.getJumpTime()) {
                owner.setOffsetFromBottom(0)
            }
            if (firstVisibleItem != null && firstVisibleItem.uuid == owner.getPendingMessage()?.uuid) {
                owner.contact.setScrollable(false) // 不允许滚动
            }
        }

        /**
         * 向下滚动，滚动到最底部时，触发 resetUnread
         */
        private fun handleScrollDown(recyclerView: RecyclerView) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val lastVisiblePosition = layoutManager!!.findLastVisibleItemPosition()
            val lastVisibleItemPosition = owner.getMessageAdapter().bottomDataPosition
            if (lastVisiblePosition == lastVisibleItemPosition) {
                if (!owner.getMessageAdapter().isLoadMoreEnable) {
                    owner.resetUnread()
                }
            }
            val lastVisibleItem = owner.getMessageAdapter().data.getOrNull(lastVisiblePosition - owner.getMessageAdapter().headerLayoutCount)
            if (lastVisibleItem != null) {
                owner.saveLastMessageTime(lastVisibleItem)
            }
        }
    }

    /**
     * A null or empty result leaves the list untouched. The anchor message is put first only when
     * the result is a mutable list. The list is then replaced, shown from its first data row and
     * locked.
     */
    private class HistoryQueryCallback(
        private val message: IMMessage,
        private val owner: ChatListAdapter
    ) : RequestCallbackWrapper<List<IMMessage>>() {

        override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
            if (result.isNullOrEmpty()) {
                return
            }
            (result as? MutableList<IMMessage>)?.add(0, message)
            owner.getMessageAdapter().clearData()
            owner.getMessageAdapter().appendData(result)
            owner.getMessageLoader().setMessageBounds(result)
            owner.contact.getMessageListView().scrollToPosition(owner.getMessageAdapter().headerLayoutCount + 0)
            owner.contact.setScrollable(false)
            owner.getMessageAdapter().setEnableLoadMore(true)
        }
    }

    /**
     * Views are set up before loading so the adapter is attached when history arrives; observers
     * come last. Detach only unregisters observers.
     */
    fun attach() {
        initViews()
        setupLoadMore() // 加载订阅
        registerObservers(true) // 监听订阅
    }

    fun detach() {
        registerObservers(false)
    }

    /**
     * Listeners and the first fetch are installed only when the contact reports loading finished.
     */
    private fun setupLoadMore() {
        if (contact.isLoadFinished()) {
            getMessageAdapter().setOnFetchMoreListener(getMessageLoader())
            getMessageAdapter().setOnLoadMoreListener(getMessageLoader())
            getMessageLoader().fetchHistory()
        }
    }
    /*===============================(处理消息)================
    =================================================
    =================================================
    ================================================*/

    fun onMessagesReceived(messages: List<IMMessage>?) {
        if ((messages == null) || messages.isEmpty()) {
            return
        }
        if (!(messages[0].sessionId == contact.getContainer().account && messages[0].sessionType == contact.getContainer().sessionType)) {
            return
        }
        val listView = contact.getMessageListView()
        // Computed before the new messages are merged, because inserting rows changes what
        // canScrollVertically reports. Any session type other than Team always counts as at the
        // bottom.
        val isBottom = !listView.canScrollVertically(1) || isAtBottom() ||
            contact.getContainer().sessionType != SessionTypeEnum.Team
        val visibleMessages = contact.filterMessages(messages, true).toMutableList()
        if (visibleMessages.isEmpty()) {
            return
        }
        if (contact.getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            getMessageAdapter().appendData(visibleMessages)
            getFetchAdapter()?.appendData(visibleMessages)
        } else {
            mergeMessages(visibleMessages, isBottom)
        }
        // mergeMessages drops messages already in the list from visibleMessages, so the list can
        // be empty again here.
        if (visibleMessages.isEmpty()) {
            return
        }
        // While a history page is shown and the footer's load status is not 4, the only effect is
        // growing the new-message count; the list is not scrolled.
        if (hasHistoryOffset() && !isLoadMoreFinished()) {
            newMessageCount += visibleMessages.size
            contact.onPageChanged(newMessageCount)
            return
        }
        contact.onMessagesReceived(visibleMessages)
        val lastMessage = visibleMessages[visibleMessages.size - 1]
        if (!isSameSession(lastMessage)) {
            // 会话不是同一个
            return
        }
        if (!contact.hasNewMessages(visibleMessages) && isBottom) {
            scrollToBottom()
        } else {
            // 收到消息提示
            if (lastMessage.sessionType != SessionTypeEnum.ChatRoom) {
                if (listView.canScrollVertically(1) && // 列表未显示最新消息
                    lastMessage.direct == MsgDirectionEnum.In && // 对方发来的消息
                    lastMessage.msgType != MsgTypeEnum.notification &&
                    lastMessage.msgType != MsgTypeEnum.tip &&
                    !isChatRoom()
                ) {
                    newMessageCount += visibleMessages.size // 新消息 -- 数量
                    contact.onPageChanged(newMessageCount)
                }
            }
        }
    }

    /**
     * No duplicate check is made, and the list always scrolls to the bottom.
     */
    fun addMessage(message: IMMessage) {
        if (message.sessionId == contact.getContainer().account && message.sessionType == contact.getContainer().sessionType) {
            getMessageAdapter().appendData(message)
            getFetchAdapter()?.appendData(message)
            scrollToBottom()
        }
    }

    /**
     * The stored time only moves forward: with 1000 stored, a message at 900 is ignored. It is
     * saved per session id.
     */
    private fun saveLastMessageTime(data: IMMessage?) {
        data?.let {
            if (it.time <= lastMessageTime) {
                return
            }
            lastMessageTime = it.time
            val account = it.sessionId
            MmkvStore.putLong("MMKV_ID_CHAT_LAST_TIME", account, lastMessageTime)
        }
    }

    /**
     * Removes from the incoming list every message the adapter already holds, appends the rest
     * straight into the adapter's data list, sorts it and redraws everything. Exceptions thrown by
     * the refresh are printed and swallowed.
     */
    private fun mergeMessages(messages: MutableList<IMMessage>, updateCount: Boolean) {
        val oldMessages = getMessageAdapter().data
        val iter = messages.iterator()
        while (iter.hasNext()) {
            val message = iter.next()
            for (ps in oldMessages) {
                if (ps.isTheSame(message)) {
                    iter.remove()
                    break
                }
            }
        }
        oldMessages.addAll(messages)
        val fetchMessages = getFetchAdapter()?.data
        if (fetchMessages != null) {
            fetchMessages.addAll(messages)
            getMessageLoader().sortMessages(fetchMessages)
        }

        getMessageLoader().sortMessages(oldMessages)
        try {
            getMessageAdapter().notifyDataSetChanged()
            getFetchAdapter()?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*===============================(处理消息)================
   =================================================
   =================================================
   ================================================*/

    fun reloadMessages() {
        resetUnread()
        if (hasHistoryOffset()) {
            refreshAndScrollToBottom()
        } else {
            scrollToBottom()
        }
    }

    /**
     * Also turns load-more off, which handleScrollDown checks before resetting unread.
     */
    fun resetUnread() {
        newMessageCount = 0
        contact.onPageChanged(0)
        getMessageAdapter().setEnableLoadMore(false)
    }

    /**
     * With immediate false the call re-enters after 200 ms with immediate true and smooth kept,
     * while force falls back to its default of true. The tag set below marks the scroll as
     * programmatic, so the scroll listener does not collapse the input panel.
     */
    fun scrollToBottom(
        immediate: Boolean = true,
        smooth: Boolean = false,
        force: Boolean = true
    ) {
        if (!immediate) {
            ThreadUtils.runOnUiThreadDelayed({ scrollToBottom(true, smooth) }, 200L)
            return
        }
        saveLastMessageTime(getMessageAdapter().data.lastOrNull())
        val messageListView: RecyclerView = contact.getMessageListView()
        messageListView.setTag(R.id.smooth_refresh_layout, true)
        val lastItemPosition: Int = getMessageAdapter().bottomDataPosition
        if (smooth) {
            messageListView.smoothScrollToPosition(lastItemPosition)
            val listView: RecyclerView? = contact.getListView()
            listView?.smoothScrollToPosition(lastItemPosition)
        } else if (contact.getContainer().sessionType == SessionTypeEnum.ChatRoom || force) {
            messageListView.post { scrollListToBottom(messageListView) }
        } else {
            messageListView.scrollToPosition(lastItemPosition)
            val listView: RecyclerView? = contact.getListView()
            listView?.scrollToPosition(lastItemPosition)
        }
    }

    private fun scrollListToBottom(listView: RecyclerView) {
        // Scrolling by Int.MAX_VALUE moves as far as the content allows, so the list ends at its
        // true end, past any footer.
        listView.scrollBy(0, Int.MAX_VALUE)
        val fetchListView: RecyclerView? = contact.getListView()
        fetchListView?.scrollBy(0, Int.MAX_VALUE)
    }

    fun isSameSession(message: IMMessage): Boolean {
        return ((message.sessionType == contact.getContainer().sessionType) && (message.sessionId != null) && (message.sessionId == contact.getContainer().account))
    }

    /**
     * An offset of zero or less also clears the jump time.
     */
    fun setOffsetFromBottom(offset: Int, limit: Boolean = false) {
        if (offset <= 0) {
            setJumpTime(0)
        }
        offsetFromBottom = offset
        contact.onJumpOffsetChanged(offset)
    }

    /**
     * Offsets below 99 are resolved in the loaded list. With 50 items and offset 10 the fallback
     * index is 50 - 10 - 1 = 39. It is used when the jump-time message sits after it or when no
     * jump time is set. Larger offsets reload the latest messages and scroll to position 1.
     */
    fun locateMessageTime() {
        if (offsetFromBottom < 99) {
            val message = findMessageByTime(jumpTime, true)
            var scrollPosition = message?.first ?: 0
            val adjustedPosition =
                getMessageAdapter().data.size - offsetFromBottom - 1
            if (scrollPosition > adjustedPosition || jumpTime <= 0) {
                scrollPosition = adjustedPosition
            }
            contact.getMessageListView().scrollToPosition(scrollPosition)
            contact.onJumpOffsetChanged(0)
            return
        }
        getMessageLoader().loadLatestMessages {
            getMessageAdapter().clearData()
            getMessageAdapter().appendData(it)
            getMessageLoader().setMessageBounds(it)
            contact.getMessageListView().scrollToPosition(1)
            contact.onJumpOffsetChanged(0)
            getMessageAdapter().setEnableLoadMore(true)
        }
    }

    fun refreshAndScrollToBottom() {
        applyStackFromEnd(contact.getMessageListView())
        setJumpTime(System.currentTimeMillis())
        resetUnread()
        contact.onRefresh()
        getMessageLoader().reset()
        getMessageLoader().fetchHistory()
    }

    /**
     * Returns the item before the match, null when the match is first, and the last item when
     * nothing matches.
     */
    fun findPreviousMessage(message: IMMessage): IMMessage? {
        val data = getMessageAdapter().data
        if (data.isEmpty()) {
            return null
        }
        var previous: IMMessage? = null
        for (item in data) {
            if (item.isTheSame(message)) {
                break
            }
            previous = item
        }
        return previous
    }

    fun refreshMessageItem(message: IMMessage?) {
        if (message == null) {
            return
        }
        val uuid = message.uuid
        if (TextUtils.isEmpty(uuid)) {
            return
        }
        val findUuid = findMessageByUuid(uuid)
        if (findUuid != null) {
            refreshItem(findUuid.first)
        }
    }

    /**
     * Only an exact time match counts, and the first one wins. includeHeader turns the index into
     * an adapter position.
     */
    fun findMessageByTime(time: Long, includeHeader: Boolean): Pair<Int, IMMessage>? {
        val data = getMessageAdapter().data
        for ((index, item) in data.withIndex()) {
            if (item.time == time) {
                return Pair(if (includeHeader) index + getMessageAdapter().headerLayoutCount else index, item)
            }
        }

        return null
    }

    /**
     * Returns the data index without headerLayoutCount; callers needing an adapter position add it
     * themselves.
     */
    fun findMessageByUuid(uuid: String): Pair<Int, IMMessage>? {
        val data = getMessageAdapter().data
        for ((index, item) in data.withIndex()) {
            if (TextUtils.equals(uuid, item.uuid)) {
                return Pair(index, item)
            }
        }
        return null
    }

    /**
     * The newest message that is neither tip nor notification and passes isMessageSentOrRead.
     */
    fun getLastMessage(): IMMessage? {
        val data = getMessageAdapter().data
        if (data.isEmpty()) {
            return null
        }
        for (index in (data.size - 1) downTo 0) {
            if (data[index] != null && data[index].msgType != MsgTypeEnum.tip
                && data[index].msgType != MsgTypeEnum.notification && isMessageSentOrRead(
                    data[index]
                )
            ) {
                return data[index]
            }
        }
        return null
    }

    fun getFirstMessage(): IMMessage? {
        return getMessageAdapter().data.firstOrNull() // 获取第一条
    }

    fun getLastDataMessage(): IMMessage? {
        val data = getMessageAdapter().data
        if (data.isEmpty()) {
            return null
        }
        if (data[data.size - 1] != null) {
            return data[data.size - 1]
        }
        return null
    }

    /**
     * A loaded pending message is scrolled to and locks scrolling. Otherwise history newer than
     * it, up to now, is pulled and the callback rebuilds the list.
     */
    fun jumpToPendingMessage() {
        val message = pendingMessage ?: return
        val uuid = message.uuid
        val findUuid = findMessageByUuid(uuid)
        if (findUuid != null) {
            contact.getMessageListView().scrollToPosition(findUuid.first + getMessageAdapter().headerLayoutCount)
            contact.setScrollable(false)
        } else {
            val future = getMessageLoader().pullHistory(QueryDirectionEnum.QUERY_NEW, message, System.currentTimeMillis())
            future?.setCallback(HistoryQueryCallback(message,this))
        }
    }

    fun setPendingMessage(pendingMessage: IMMessage?) {
        this.pendingMessage = pendingMessage
    }

    fun getPendingMessage(): IMMessage? {
        return pendingMessage
    }

    /**
     * At the bottom when the last fully visible position reaches bottomDataPosition.
     */
    fun isAtBottom(): Boolean {
        val layoutManager: TryCatchLinearLayoutManager = contact.getMessageListView().getLayoutManager() as TryCatchLinearLayoutManager
        val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        val adapterItemCount = getMessageAdapter().bottomDataPosition
        return lastItemPosition >= adapterItemCount
    }

    /**
     * A negative position, meaning nothing was found, is ignored. Both adapters are refreshed at
     * the same index.
     */
    fun refreshItem(position: Int) {
        if (position < 0) {
            return
        }
        getMessageAdapter().notifyDataItemChanged(position)
        getFetchAdapter()?.notifyDataItemChanged(position)
    }

    /**
     * Only items whose tipClickType list contains 1006 are redrawn.
     */
    fun refreshTipItems() {
        val data = getMessageAdapter().data
        for ((i, item) in data.withIndex()) {
            if (item == null) {
                continue
            }
            if (toExtensionMap(item).containsKey("tipClickType")) {
                val type = toExtensionMap(item)["tipClickType"]
                if (type is ArrayList<*> && type.size > 0 && type.contains(1006)) {
                    getMessageAdapter().notifyDataItemChanged(i)
                }
            }
        }
    }

    fun clearMessages() {
        getMessageAdapter().clearData()
        getFetchAdapter()?.clearData()
    }

    /**
     * Server ids are compared as strings. Each match is marked, redrawn and saved through
     * updateIMMessage, once per matching id in the list.
     */
    fun markReplied(replyMsgIdList: ArrayList<String>) {
        val data = getMessageAdapter().data
        for ((i, item) in data.withIndex()) {
            for (serverId in replyMsgIdList) {
                if (serverId == item.serverId.toString()) {
                    val localExt = item.localExtension ?: LinkedHashMap()
                    localExt["hasReply"] = true
                    item.localExtension = localExt
                    getMessageAdapter().notifyDataItemChanged(i)

                    val nimService = NIMClient.getService(MsgService::class.java)
                    nimService.updateIMMessage(item)
                }
            }
        }
    }

    // 单聊中对最后一条收到的消息发送已读回执
    fun sendReceipt() {
        if (!contact.isReceiptEnabled()) {
            return
        }
        if (!NimUIKitImpl.getOptions().shouldHandleReceipt) {
            return
        }
        if (!isP2P()) {
            return
        }
        val data = getMessageAdapter().data
        if (data.isNullOrEmpty()) {
            return
        }
        var lastReceived: IMMessage? = null
        for (index in (data.size - 1) downTo 0) {
            val item = data[index]
            if (isReceiptTarget(item)) {
                lastReceived = item
                break
            }
        }
        if (lastReceived == null) {
            return
        }
        NIMClient.getService(MsgService::class.java).sendMessageReceipt(contact.getContainer().account, lastReceived)
    }

    private fun isReceiptTarget(message: IMMessage?): Boolean {
        return message != null && message.direct == MsgDirectionEnum.In && message.msgType != MsgTypeEnum.tip
            && message.msgType != MsgTypeEnum.notification
    }

    /**
     * Null for an empty list, otherwise a list that can still be empty. Only image messages with a
     * local path, or else a url, are added.
     */
    fun getImageMessages(): ArrayList<LocalMedia>? {
        if (getMessageAdapter().data.isEmpty()) {
            return null
        }
        val mediaList: ArrayList<LocalMedia> = ArrayList<LocalMedia>()
        for (message in getMessageAdapter().data) {
            if (message == null || message.msgType == null) {
                continue
            }
            val media = LocalMedia()
            // The served LocalMedia has no message id field; the message uuid is kept as its file name.
            media.setFileName(message.uuid)
            when (message.msgType) {
                MsgTypeEnum.image ->{
                    val attachment = message.attachment as ImageAttachment
                    if (!TextUtils.isEmpty(attachment.path)) {
                        media.setPath(attachment.path)
                        mediaList.add(media)
                    } else if (!TextUtils.isEmpty(attachment.url)) {
                        media.setPath(attachment.url)
                        mediaList.add(media)
                    }
                    media.setWidth(attachment.width)
                    media.setHeight(attachment.height)
                }
                else ->{

                }
            }
        }
        return mediaList
    }


    /**
     * Removes the same index from both adapters, then refreshes that index.
     */
    fun removeMessage(message: IMMessage?) {
        if (message == null) {
            return
        }
        val uuid = message.uuid
        if (uuid == null || uuid.isEmpty()) {
            return
        }
        val pair = findMessageByUuid(uuid)
        if (pair != null) {
            getMessageAdapter().remove(pair.first)
            getFetchAdapter()?.remove(pair.first)
            refreshItem(pair.first)
        }
    }

    fun removeMessageByUuid(uuid: String?) {
        if (uuid == null || uuid.isEmpty()) {
            return
        }
        val lastVisibleItem = findMessageByUuid(uuid)
        if (lastVisibleItem != null) {
            getMessageAdapter().remove(lastVisibleItem.first)
            getFetchAdapter()?.remove(lastVisibleItem.first)
            refreshItem(lastVisibleItem.first)
        }
    }

    /**
     * Returns null rather than an empty map when no view is found. Views are keyed by message
     * uuid.
     */
    fun collectViewsById(viewId: Int): Map<String, View>? {
        val layoutManager: LinearLayoutManager = contact.getMessageListView().layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        var messageViews: HashMap<String, View>? = null
        for (i in firstVisiblePosition..lastVisiblePosition) {
            val messageViewHolder: RecyclerView.ViewHolder =
                contact.getMessageListView().findViewHolderForAdapterPosition(i) ?: continue
            val messageView = messageViewHolder.itemView.findViewById<View>(viewId)
            if (messageView != null) {
                val messageIndex: Int = i - getMessageAdapter().headerLayoutCount
                val messages = getMessageAdapter().data
                val message: IMMessage? = if (messageIndex >= 0 && messageIndex < messages.size) messages[messageIndex] else null
                if (message != null) {
                    if (messageViews == null) {
                        messageViews = HashMap()
                    }
                    messageViews[message.uuid] = messageView
                }
            }
        }
        return messageViews
    }

    fun setFooterHidden(hidden: Boolean = true, fillParent: Boolean = true) {
        getMessageAdapter().getFooterLayout().setVisibility(if (hidden) View.GONE else View.VISIBLE)
        if (hidden && fillParent) {
            getMessageAdapter().getFooterLayout().setLayoutParams(
                getMessageAdapter().getFooterLayout().getLayoutParams().apply {
                    height = 0
                })
        } else {
            getMessageAdapter().getFooterLayout().setLayoutParams(
                getMessageAdapter().getFooterLayout().getLayoutParams().apply {
                    height = -2
                })
        }
    }
}
