/*
 * Supplies card views to a BaseCardView stack from a list of MainFindObjectBO items. getView
 * inflates a new item layout for every position, stores a CardItemHolder in the view's tag and
 * then runs bindVideo, bindImageStack and bindCardContent. The shared cardMode (1 to 4) and the
 * stored container size decide layout tweaks during binding, so setCardMode and setContainerSize
 * only affect cards rendered after they are called. After a removal, removeItem reads the holder
 * back from the stack's first child to restart playback, and the guide mask's visibility changes
 * are forwarded to the callback set through setVisibleCallback.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.tabmain.bean.ActivityInfoBO
import com.sellelin.destiny.module.tabmain.bean.FirstMessageBO
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBO
import com.sellelin.destiny.module.tabmain.widget.CardItemFirstMessageView
import com.sellelin.destiny.module.tabmain.widget.CardItemUserInfoView
import com.sellelin.destiny.module.tabmain.widget.CardVideoView
import com.sellelin.destiny.module.tabmain.widget.StackCardImageLayout
import com.sellelin.destiny.module.tabmain.widget.StackCardMaskGuideView
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.view.stack.BaseCardView
import com.ixveno.baselibrary.common.ClickUtils

/**
 * 堆叠卡片适配器
 * 负责管理堆叠卡片的数据加载、视图绑定和交互逻辑处理
 *
 * @property context 上下文对象
 * @property stackCards 堆叠卡片组件
 * @property cardMode 当前卡片显示模式
 */
class StackCardAdapter(
    private val context: Context,
    private val stackCards: BaseCardView,
    private var cardMode: Int
) : BaseCardView.StackCardsAdapter() {

    // 可见性回调函数，用于通知外部组件当前卡片的可见状态
    private var visibleCallback: ((Boolean) -> Unit)? = null

    // 卡片数据列表
    private var items: MutableList<MainFindObjectBO>? = null

    // 容器宽度
    private var containerWidth: Int = 0

    // 容器高度
    private var containerHeight: Int = 0

    // 缓存常用尺寸值，避免重复计算
    private val size55 by lazy { SizeUtils.dp2px(55f) }
    private val size88 by lazy { SizeUtils.dp2px(88f) }
    private val size110 by lazy { SizeUtils.dp2px(110f) }
    private val size24 by lazy { SizeUtils.dp2px(24f) }
    private val size60 by lazy { SizeUtils.dp2px(60f) }
    private val size58 by lazy { SizeUtils.dp2px(58f) }
    private val size114 by lazy { SizeUtils.dp2px(114f) }
    private val size160 by lazy { SizeUtils.dp2px(160f) }
    /**
     * Equals about 0.271. bindVideo multiplies the container height by it to get the video height,
     * so a 1180 px container gives 320 px.
     */
    private val ratio27 by lazy { 160f / 590f }

    /**
     * 设置可见性回调
     * @param callback 可见性变化时的回调函数
     */
    fun setVisibleCallback(callback: ((Boolean) -> Unit)?) {
        this.visibleCallback = callback
    }

    /**
     * 获取可见性回调
     * @return 当前设置的回调函数
     */
    fun getVisibleCallback(): ((Boolean) -> Unit)? {
        return visibleCallback
    }

    /**
     * 设置卡片数据
     * @param data 要设置的卡片数据列表
     */
    fun setData(data: MutableList<MainFindObjectBO>) {
        // Stores the caller's list itself, not a copy, so later changes made through either
        // reference are shared. notifyDataSetChanged then rebuilds every card.
        this.items = data
        notifyDataSetChanged()
    }

    /**
     * 追加卡片数据
     * @param data 要追加的卡片数据列表
     */
    fun appendData(data: MutableList<MainFindObjectBO>) {
        // Creates the list lazily, so appending works before setData is ever called. After
        // setData, addAll grows the caller's original list.
        if (items == null) {
            items = mutableListOf()
        }
        items?.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 获取适配器的卡片数量
     * @return 当前适配器中的卡片数量
     */
    override fun getCount(): Int = items?.size ?: 0

    /**
     * 获取指定位置卡片的标志值
     * @return 固定为10
     */
    override fun getCardFlags(position: Int): Int = 10

    /**
     * 设置卡片容器尺寸
     * @param width 容器宽度
     * @param height 容器高度
     */
    fun setContainerSize(width: Int, height: Int) {
        // Only read when a card is bound in getView. Views that already exist keep the sizes they
        // were given earlier.
        containerWidth = width
        containerHeight = height
    }

    /**
     * 设置卡片显示模式
     * @param mode 模式值
     */
    fun setCardMode(mode: Int) {
        // No refresh is triggered, so the new mode appears only on cards bound afterwards.
        cardMode = mode
    }

    /**
     * 从卡片列表中移除指定位置的卡片
     * @param position 要移除的卡片位置
     */
    fun removeItem(position: Int) {
        items?.let {
            // An empty list makes this a no-op. On a non-empty list, an index outside it makes
            // removeAt throw IndexOutOfBoundsException.
            if (it.isNotEmpty()) {
                it.removeAt(position)
                notifyItemRemoved(position)
                // Restarts video on whatever view is now child 0 of stackCards, which playVideoAt
                // treats as the top card.
                playVideoAt(0)
            }
        }
    }

    /**
     * 获取一个卡片数据列表
     * @return 当前卡片数据列表
     */
    fun getData(): MutableList<MainFindObjectBO>? {
        // Returns the live list, not a snapshot, so callers changing it bypass the notify calls.
        return items
    }

    /**
     * 获取第一个卡片数据
     * @return 第一个卡片的数据对象，如果列表为空则返回null
     */
    fun getFirstItem(): MainFindObjectBO? {
        return items?.firstOrNull()
    }

    /**
     * 播放指定位置卡片的视频
     * @param position 要播放视频的卡片位置
     *
     * 注意：仅当目标卡片位于顶部时才会播放视频
     */
    private fun playVideoAt(position: Int) {
        // The bound check uses the item count, not the stack's child count.
        if (position in 0 until (getCount())) {
            val card = stackCards.getChildAt(position)
            val holder = card.tag as? CardItemHolder
            // Any position other than 0 does nothing. A child whose tag is not a CardItemHolder is
            // also skipped, such as the bare view returned for a card without user info.
            if (holder != null && position == 0) { // 仅播放顶部卡片的视频
                holder.getCardVideo().play()
            }
        }
    }

    /**
     * 绑定卡片内容
     * 根据不同的卡片模式设置不同的回复方式、显示消息内容以及配置交互事件
     *
     * @param cardVideoView    视频播放组件
     * @param firstMessage     首条消息数据
     * @param itemFirstMessage 首条消息视图
     * @param userInfoView     用户信息视图
     * @param userInfo         用户详细信息
     * @param activeInfo       活动信息
     * @param guideView        引导遮罩视图
     * @param imageLayout      图片布局组件
     * @param tvReply          回复按钮
     */
    private fun bindCardContent(
        cardVideoView: CardVideoView,
        firstMessage: FirstMessageBO?,
        itemFirstMessage: CardItemFirstMessageView,
        userInfoView: CardItemUserInfoView,
        userInfo: UserHomeInfoBO,
        activeInfo: ActivityInfoBO?,
        guideView: StackCardMaskGuideView,
        imageLayout: StackCardImageLayout,
        tvReply: TextView
    ) {
        // 根据卡片模式设置回复按钮文案、首条消息可见性和用户信息的底部间距
        val layoutParams = userInfoView.layoutParams as ConstraintLayout.LayoutParams
        // A mode outside 1 to 4 leaves the reply text, the message visibility and the margins as
        // inflated. Modes 1 and 3 use an 88dp bottom margin, and modes 2 and 4 use 24dp.
        when (cardMode) {
            // 模式1：显示打招呼文案，隐藏首条消息
            1 -> {
                tvReply.text = (MainApplication.getInstance().getString(R.string.str_send_greetings))
                itemFirstMessage.visibility = View.GONE
                layoutParams.setMargins(SizeUtils.dp2px(16f), 0, 0, size88)
            }
            // 模式2：显示回复文案和首条消息
            2 -> {
                tvReply.text = (MainApplication.getInstance().getString(R.string.str_reply))
                itemFirstMessage.visibility = View.VISIBLE
                layoutParams.setMargins(SizeUtils.dp2px(16f), 0, 0, size24)
            }
            // 模式3：显示回复文案，隐藏首条消息
            3 -> {
                tvReply.text = (MainApplication.getInstance().getString(R.string.str_reply))
                itemFirstMessage.visibility = View.GONE
                layoutParams.setMargins(SizeUtils.dp2px(16f), 0, 0, size88)
            }
            // 模式4：显示回复文案，隐藏首条消息
            4 -> {
                tvReply.text = (MainApplication.getInstance().getString(R.string.str_reply))
                itemFirstMessage.visibility = View.GONE
                layoutParams.setMargins(SizeUtils.dp2px(16f), 0, 0, size24)
            }
        }
        // Reassigning the params makes the view pick up the margins changed above.
        userInfoView.layoutParams = layoutParams

        // 首条消息配置：如果有首条消息且不是模式4，则显示并设置内容
        if ((cardMode != 4) && firstMessage != null) {
            itemFirstMessage.visibility = View.VISIBLE
            // The message view receives the container height, so its layout depends on
            // setContainerSize being called before binding.
            itemFirstMessage.setMessage(containerHeight, firstMessage)
        } else {
            itemFirstMessage.visibility = View.GONE
        }
        // 绑定用户信息并设置事件处理
        tvReply.visibility = View.GONE
        userInfoView.bindData(userInfo, activeInfo)
        // Builds a new handler around the same guideView and imageLayout that bindImageStack wires
        // to the image layout, so both views open the same mask.
        userInfoView.setHandleClickEvent(
            createClickHandler(
                guideView,
                imageLayout
            )
        )
        // 设置回复按钮点击事件
        ClickUtils.setOnClick(tvReply) {
            // Opens the chat screen with the card user's id as a string.
            RoomChatActivity.start(3, userInfo.id.toString())
        }
    }

    /**
     * 绑定视频数据
     * 处理视频的显示、样式设置以及播放控制
     *
     * @param cardVideoView 视频视图组件
     * @param info          卡片对应的数据对象
     * @param userInfo      用户信息
     * @param position      当前卡片位置
     */
    private fun bindVideo(
        cardVideoView: CardVideoView,
        info: MainFindObjectBO,
        userInfo: UserHomeInfoBO,
        position: Int
    ) {
        // 获取视频地址并设置可见性
        val videoUrl = info.flvUrl
        // isEmpty is true for both null and "", so the else branch only runs with a non-empty URL.
        if (TextUtils.isEmpty(videoUrl)) {
            cardVideoView.visibility = View.GONE
        } else {
            cardVideoView.visibility = View.VISIBLE
            // userInfo here is the same non-null object as info.userInfo, because getView passes
            // that value and returns early when it is null.
            cardVideoView.setVideo(
                videoUrl!!,
                userInfo.avatar ?: "",
                info.userInfo?.id ?: 0,
                info.status,
                info.roomID
            )

            // 按容器高度缩放视频尺寸，宽高比为3:4
            if (containerHeight > 0) {
                // Example at density 3: a 1180 px container gives 320 px, which is below 160dp
                // (480 px). The video becomes 320 px high and 240 px wide. At 160dp or more, the
                // layout's own size is kept.
                val computed = containerHeight * ratio27
                if (computed < size160) {
                    val params = cardVideoView.layoutParams
                    params.height = computed.toInt()
                    params.width = (computed * 3f / 4f).toInt()
                }
            }

            // 自动播放顶部卡片视频
            if (position == 0) {
                // Only the card bound at position 0 starts playing at bind time. Later cards rely
                // on playVideoAt after a removal.
                cardVideoView.play()
            }
        }
    }

    /**
     * 绑定图片栈和引导视图
     * 设置图片布局尺寸、数据源以及引导蒙层配置
     *
     * @param info         卡片对应的数据对象
     * @param imageLayout  图片布局组件
     * @param guideView    引导蒙层视图
     * @param initView     主布局视图
     */
    private fun bindImageStack(
        info: MainFindObjectBO,
        imageLayout: StackCardImageLayout,
        guideView: StackCardMaskGuideView,
        initView: View
    ) {
        // 根据容器大小调整图片宽高比
        if (containerWidth > 0 && containerHeight > 0) {
            // Example at density 3: width 1080 and height 1600 give 1080 / (1600 - 165) ≈ 0.753,
            // which exceeds 2/3 and becomes the width-to-height dimensionRatio string. A height of
            // 1800 gives ≈ 0.661, so the layout's ratio is kept.
            val ratio = containerWidth.toFloat() /
                    (containerHeight.toFloat() - size55)

            if (ratio > 2f / 3f) {
                val params = imageLayout.layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = ratio.toString()
            }
        }

        // 设置图片数据
        info.imageList?.let {
            // A null or empty image list leaves imageLayout without data from this card.
            if (it.isNotEmpty()) {
                imageLayout.setData(it)
            }
        }

        // 设置引导蒙层可见性变化回调
        guideView.mViewVisibleCall = { isShow ->
            if (visibleCallback != null) {
                // The field is read when the mask changes, not when the card is bound, so a
                // callback set later still reaches cards that were already built.
                visibleCallback!!.invoke(isShow)
            }
        }

        // 根据不同模式调整引导蒙层和视图的样式
        if (cardMode == 2 || cardMode == 4) {
            // Modes 2 and 4 are the modes with the 24dp user-info margin. Here they raise the
            // guide line and shrink the gradient and gap views, while other modes keep the
            // layout's defaults.
            guideView.setHorLineMarginBottom(size110)
            val viewBottom = initView.findViewById<View>(R.id.view_bottom_gradient)
            val viewGap = initView.findViewById<View>(R.id.view_gap_view)

            (viewBottom.layoutParams as ConstraintLayout.LayoutParams).height =
                size60

            (viewGap.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                size58
        }

        // 设置点击事件处理
        imageLayout.setHandleClickEvent(
            createClickHandler(
                guideView,
                imageLayout
            )
        )
    }

    /**
     * 创建点击事件处理器
     * 处理图片点击事件，引导未显示过时触发引导蒙层显示
     *
     * @return 点击事件处理函数，返回true表示已显示引导
     */
    private fun createClickHandler(
        guideView: StackCardMaskGuideView,
        imageLayout: StackCardImageLayout
    ): (() -> Boolean) {
        return {
            // The mask opens on the image currently shown only when shouldShowMask() returns
            // false, and the handler then returns true. Otherwise nothing happens and it returns
            // false.
            if (!StackCardMaskGuideView.shouldShowMask()) {
                guideView.showMask(imageLayout.getCurrentUrl())
                true
            } else {
                false
            }
        }
    }

    /**
     * 渲染指定位置的卡片
     * 负责卡片视图的创建、数据绑定和初始化
     *
     * @param position    卡片位置索引
     * @param convertView 可复用的视图
     * @param parent      父容器
     * @return 渲染完成的卡片视图
     */
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // convertView is ignored and no parent is passed, so every call builds a new view tree.
        // The layout root's own layout_ attributes are not applied.
        val initView = LayoutInflater.from(context)
            .inflate(R.layout.layout_stack_card_item, null)

        // 获取当前位置的卡片数据
        val info = items?.get(position)
        val userInfo = info?.userInfo
        val firstMessage = info?.message

        // The early return gives back an unbound view with no holder in its tag.
        if (info == null || userInfo == null) {
            return initView
        }

        // 初始化视图组件
        val imageLayout = initView.findViewById<StackCardImageLayout>(R.id.stackCardImageLayout)
        val cardVideoView = initView.findViewById<CardVideoView>(R.id.card_video_view)
        val guideView = initView.findViewById<StackCardMaskGuideView>(R.id.view_photo_guide)
        val ivLike = initView.findViewById<ImageView>(R.id.iv_like)
        val ivSuperLike = initView.findViewById<ImageView>(R.id.iv_super_like)
        val ivDelete = initView.findViewById<ImageView>(R.id.iv_delete)
        val tvReply = initView.findViewById<TextView>(R.id.reply_message)

        //首条消息卡
        val itemFirstMessage = initView.findViewById<CardItemFirstMessageView>(R.id.item_first_message)

        //用户基础信息
        val userInfoView = initView.findViewById<CardItemUserInfoView>(R.id.item_user_info)

        // 创建并保存视图持有者对象
        val holder = CardItemHolder(
            ivLike,
            ivSuperLike,
            ivDelete,
            tvReply,
            cardVideoView
        )
        // playVideoAt later gets this holder back through the view's tag to reach the video view.
        initView.tag = holder

        // 绑定数据到视图
        bindVideo(cardVideoView, info, userInfo, position)
        // For position 0, bindVideo can start playback before the image stack and text content are
        // bound.
        bindImageStack(
            info,
            imageLayout,
            guideView,
            initView
        )
        bindCardContent(
            cardVideoView,
            firstMessage,
            itemFirstMessage,
            userInfoView,
            userInfo,
            info.activeInfo,
            guideView,
            imageLayout,
            tvReply
        )

        return initView
    }

    /**
     * 卡片项持有者
     * 用于缓存卡片视图组件的引用
     *
     * @property ivLike       喜欢按钮
     * @property ivSuperLike  超级喜欢按钮
     * @property ivDelete     删除按钮
     * @param tvReply         回复按钮
     * @property cardVideo    视频视图组件
     */
    inner class CardItemHolder(
        private val ivLike: ImageView,
        private val ivSuperLike: ImageView,
        private val ivDelete: ImageView,
        tvReply: TextView,
        private val cardVideo: CardVideoView
    ) {
        /**
         * Being an inner class, each holder keeps a reference to this adapter.
         */
        fun getLikeButton(): ImageView = ivLike
        fun getSuperLikeButton(): ImageView = ivSuperLike
        fun getDeleteButton(): ImageView = ivDelete
        fun getCardVideo(): CardVideoView = cardVideo
    }
}
