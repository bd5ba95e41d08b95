/*
 * Renders a red-packet chat message and handles claiming it. Tapping the bubble calls clickRedBag,
 * which posts the packet ID to RedPacketApi.click on a main-thread coroutine scope and passes the
 * ClickRedBagBean to clickRedBagSuccess. That method either opens the detail screen or shows
 * GroupChatRedBagPopWindow with a status code, and records opened/expired flags in the message's
 * localExtension through saveLocalExtension. redBagIsOpen and redBagIsStaleDated read those flags
 * back, and convertContentView and setBackGroup use them to choose the status text, background and
 * icon. convertContentView sets redBagDesc and redBagID, so both hold the values of the last bound
 * message.
 */
package com.sellelin.destiny.nim.viewholder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import app.net2.NetRequestHelper
import app.analytics.event.PaymentEvents
import app.groupchat.api.RedPacketApi
import app.chat.message.util.MessageManager
import app.config.Dimens
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.helper.UserRepository
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.activity.GroupRedBagDetailActivity
import com.sellelin.destiny.module.groupChat.bean.ClickRedBagBean
import com.sellelin.destiny.module.groupChat.view.GroupChatRedBagPopWindow
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.RedBagMessageAttachment
import com.sellelin.destiny.utils.GenderUtils
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.noober.background.drawable.DrawableCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class GroupChatRedBagViewHolder(adapter: MessageListAdapter) : BaseChatMsgViewHolder(adapter) {

    /**
     * Copied from the attachment title in convertContentView and passed to the pop window as its
     * description text.
     */
    var redBagDesc = ""
    /**
     * Stays 0 until convertContentView binds a message; clickRedBag and the detail screen use
     * whatever value was bound last.
     */
    var redBagID = 0

    /**
     * Created on first use and runs on the main dispatcher; SupervisorJob keeps one failed request
     * from cancelling the scope for later taps.
     */
    private val mNetScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    /**
     * Handles the click response: it first hides the loading shown by clickRedBag, then returns
     * without further UI if the holder has no message or view holder.
     */
    private fun clickRedBagSuccess(bean: ClickRedBagBean) {
        mAdapter.contact.hideLoading()
        val message = getMessage() ?: return
        val holder = holder ?: return
        val targetNickname = getNameByMessage(message)
        val targetAvatarUrl = getAvatarUrlByMessage(message)
        val targetUserGender = targetUserGender

        if (bean.isGet) {
            //已经抢过了，看最后一条
            GroupRedBagDetailActivity.start(redBagID)
        } else {
            // Maps the bean flags to the pop window's status code, and expiry is checked first, so
            // it wins. Example: isOutTime=false and isGetEnd=true gives 2; isOutTime=true gives 3
            // whatever isGetEnd is.
            val openStatus = if (bean.isOutTime) {
                //已经过期了
                //查看过期的红包
                3
            } else if (!bean.isGetEnd && !bean.isOutTime) {
                //可以抢
                1
            } else if (bean.isGetEnd && !bean.isOutTime) {
                //抢完了
                2
            } else {
                0
            }
            // The pop window's result callback goes to openRedBagSuccess, which stores the opened
            // state and writes the claim tip.
            val redBagPopWindow = GroupChatRedBagPopWindow(context) {
                openRedBagSuccess(it)
            }
            // outTime arrives as a string; a null or non-numeric value becomes 0.
            redBagPopWindow.showRedBag(redBagID, openStatus, targetAvatarUrl, targetNickname, redBagDesc, bean.outTime?.toLongOrNull() ?: 0)
            // Reports a consume event with the sender ID after removeKeyPrefix, parsed as Int (0
            // if parsing fails), and the result's roseCount, or 0 when the result is null.
            redBagPopWindow.openCallback = {
                val consumerId = UserRepository.userId.toIntOrNull() ?: 0
                val consumerGender = UserRepository.user?.gender?.toIntOrNull() ?: 0
                //礼物支出埋点
                PaymentEvents.INSTANCE.consume(
                    consumerId,
                    GenderUtils.getGenderText(consumerGender),
                    UserRepository.user?.nickname ?: "",
                    UserRepository.removeKeyPrefix(this@GroupChatRedBagViewHolder.getMessage()?.fromAccount ?: "").toIntOrNull() ?: 0,
                    "",
                    targetNickname ?: "",
                    it?.roseCount ?: 0,
                    "抢红包",
                    "抢红包",
                    null,
                    false
                )
            }
        }

        // Flags are written only while the message is not yet marked opened, so repeated taps
        // don't keep rewriting the stored message.
        if (!redBagIsOpen) {
            if (bean.isGetEnd || bean.isGet) { //这个红包抢完了，这是最后一条消息，或者点击领取
                //点击领取后本地把红包变成状态
                saveLocalExtension(redBagIsOpen = true)
            }
            // Setting both flags makes convertContentView show the expired status text on the next
            // bind.
            if (bean.isOutTime && !bean.isGet) {//这个红包过期了不是点领取，是点查查看，既是最后一条消息
                saveLocalExtension(redBagIsOpen = true, redBagIsStaleDated = true)
            }
        }

    }

    /**
     * A getter, not a cached value, so each read builds a new Drawable with the same radius on all
     * four corners and a two-color gradient.
     */
    private val closeBackground: Drawable
        get() {
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(
                    Dimens.cornerRadius().toFloat(),
                    Dimens.cornerRadius().toFloat(),
                    Dimens.cornerRadius().toFloat(),
                    Dimens.cornerRadius().toFloat()
                )
                .setGradientColor(Color.parseColor("#F99F39"), Color.parseColor("#FD9B44"))
                .build()
            return drawable
        }
    /**
     * Same shape as closeBackground but with a solid fill; setBackGroup uses it once redBagIsOpen
     * is true.
     */
    private val openBackground: Drawable
        get() {
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(
                    Dimens.cornerRadius().toFloat(),
                    Dimens.cornerRadius().toFloat(),
                    Dimens.cornerRadius().toFloat(),
                    Dimens.cornerRadius().toFloat()
                )
                .setSolidColor(Color.parseColor("#FCE2C3"))
                .build()
            return drawable
        }

    /**
     * 红包被领取之后
     */
    private fun openRedBagSuccess(bean: ClickRedBagBean?) {
        // Called from the pop window callback; if the holder no longer has a message, nothing is
        // saved or sent.
        val message = getMessage() ?: return
        //把红包更新为状态
        saveLocalExtension(redBagIsOpen = true, redBagIsStaleDated = bean?.isOutTime)
        if (bean?.isGet == true) {
            //领取成功才发这个
            if (!isMyMessage()) {
                //群聊非自己的发送
                MessageManager.sendRedBagGetNotice(message.sessionId, UserRepository.removeKeyPrefix(message.fromAccount ?: ""), bean.isGetEnd)
            }
            //本地插入一条领取成功的消息
            val targetNickname = getNameByMessage(message)
            // removeKeyPrefix puts the sender account into the same form as UserRepository.userId.
            val fromAccount = UserRepository.removeKeyPrefix(message.fromAccount ?: "")
            val selfId = UserRepository.userId
            val selfNickname = UserRepository.user?.nickname ?: ""
            // The text is built from the sender, the claimer and whether this claim emptied the
            // packet (isGetEnd).
            val openTemplate = MessageManager.buildRedBagClaimText(
                true,
                fromAccount,
                selfId,
                targetNickname,
                selfNickname,
                bean.isGetEnd
            )
            // Stored as a local tip message in the same session, stamped with the current time.
            MessageManager.saveTipMessage(message.sessionId, System.currentTimeMillis(), openTemplate)
        }
    }

    /**
     * 存储本地扩展信息
     *
     */
    private fun saveLocalExtension(redBagIsOpen: Boolean? = null, redBagIsStaleDated: Boolean? = null) {
        // Merges into the existing localExtension, or into a new map if there is none, so other
        // keys are left as they are; a null argument leaves its key unchanged.
        val message = getMessage() ?: return
        val localExtension = message.localExtension ?: HashMap()
        if (redBagIsOpen != null) {
            localExtension["red_bag_is_open"] = redBagIsOpen
        }
        if (redBagIsStaleDated != null) {
            localExtension["red_bag_is_stale_dated"] = redBagIsStaleDated
        }
        message.localExtension = localExtension
        // Rebinding the row lets setBackGroup and the status text pick up the new flags; when
        // there is no holder this falls back to position 0.
        mAdapter.notifyItemChanged(holder?.adapterPosition ?: 0)
        // Writes the changed message back through MsgService, so the flags outlast this in-memory
        // object.
        NIMClient.getService(MsgService::class.java).updateIMMessage(message)
    }

    /**
     * Yields false when there is no message, no localExtension, no key, or a value that is not a
     * Boolean.
     */
    val redBagIsOpen: Boolean
        get() {
            return getMessage()?.let {
                if (it.localExtension != null && it.localExtension.containsKey("red_bag_is_open")) {
                    val isOpen = it.localExtension["red_bag_is_open"] as? Boolean
                    return@let isOpen ?: false
                } else {
                    return@let false
                }
            } ?: false
        }
    /**
     * Follows the same rules as redBagIsOpen, for the expired flag.
     */
    val redBagIsStaleDated: Boolean
        get() {
            return getMessage()?.let {
                if (it.localExtension != null && it.localExtension.containsKey("red_bag_is_stale_dated")) {
                    val isOpen = it.localExtension["red_bag_is_stale_dated"] as? Boolean
                    return@let isOpen ?: false
                } else {
                    return@let false
                }
            } ?: false
        }

    /**
     * Long press is disabled for red-packet bubbles.
     */
    override fun canLongClick(): Boolean {
        return false
    }

    override fun getContentResId(): Int {
        return R.layout.nim_message_item_red_bag
    }

    /**
     * The attachment is cast without a check, so a message with any other attachment type throws
     * ClassCastException here.
     */
    override fun convertContentView(holder: BaseViewHolder, message: IMMessage, position: Int, isShowBubble: Boolean) {
        val redBagAttachment = message.attachment as RedBagMessageAttachment
        holder.setText(R.id.tv_red_bag_title, redBagAttachment.redBagTitle)
        redBagDesc = redBagAttachment.redBagTitle
        redBagID = redBagAttachment.redBagID
        // The status text is cleared when the packet is not expired, because a recycled holder
        // could otherwise keep another row's text.
        if (redBagIsStaleDated) {
            holder.setText(R.id.tv_status, MainApplication.instance.getString(R.string.str_red_bag_stale_dated))
        } else {
            holder.setText(R.id.tv_status, "")
        }
        //背景
        setBackGroup(holder)

    }

    /**
     * Taps are ignored when there is no message or holder, or when the contact reports input as
     * disabled.
     */
    override fun messageClick(view: View) {
        val message = getMessage() ?: return
        val holder = holder ?: return
        if (!adapter.contact.isInputEnabled()) {
            return
        }
        clickRedBag(redBagID)
    }

    /**
     * 打开红包
     */
    fun clickRedBag(packetID: Int) {
        // Connectivity is checked before showLoading, so no spinner is left showing when there is
        // no network.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }
        mAdapter.contact.showLoading()
        val params = HashMap<String, Any>()
        params["redPacketID"] = packetID
        NetRequestHelper.requestData(mNetScope, {
            ApiClient.create(RedPacketApi::class.java).click(ApiClient.toRequestBody(params))
        }, {
            mAdapter.contact.hideLoading()
            it ?: return@requestData
            clickRedBagSuccess(it)
        }, object : ApiErrorHandler() {
            // Error path: hides the loading as well, then leaves the toast to the default handler.
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                mAdapter.contact.hideLoading()
                super.showErrorToast(code, msg, data)
            }
        })
    }

    private fun setBackGroup(holder: BaseViewHolder) {
        val isOpen = redBagIsOpen
        holder.getView<ViewGroup>(R.id.bcl_content).background = if (isOpen) openBackground else closeBackground
        holder.setImageResource(R.id.iv_red_bag, if (isOpen) R.drawable.ic_red_bag_message_open else R.drawable.ic_red_bag_message)
    }

}
