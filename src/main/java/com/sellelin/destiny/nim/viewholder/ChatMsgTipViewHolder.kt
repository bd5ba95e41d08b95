/*
 * Renders a centered tip row that has no avatar, name or time and ignores clicks and long clicks.
 * convertContentView does three things for each bound message. First, it reads action codes from
 * the "tipClickType" extension entry, drops code 1005 and feeds the rest to a
 * TipMessageClickContentAdapter; tapping an action passes its code to the message panel's tips
 * helper. Second, it builds the tip text, swapping in a gender pronoun when the gender-change flag
 * is set and drawing a red-envelope icon over the red-packet label. Third, messages flagged
 * "alert_custom_is_delete" are removed from local history once they have been drawn.
 */
package com.sellelin.destiny.nim.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.message.util.toExtensionMap
import app.chat.message.util.isChangeGender
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.adapter.TipMessageClickContentAdapter
import com.sellelin.destiny.utils.GenderUtils
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import android.widget.TextView

class ChatMsgTipViewHolder(adapter: MessageListAdapter)
    : BaseChatMsgViewHolder(adapter) {

    override fun canLongClick(): Boolean {
        return false
    }

    override fun canClick(): Boolean {
        return false
    }

    override fun getContentResId(): Int {
        return R.layout.nim_message_tip_item
    }

    override fun isMiddleItem(): Boolean {
        return true
    }

    override fun needShowAvatarAndName(message: IMMessage?): Boolean {
        return false
    }

    override fun needShowTime(message: IMMessage): Boolean {
        return false
    }


    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        state: Boolean
    ) {
        val rvContent = holder.getView<RecyclerView>(R.id.rv_click_tip)
        // The inner adapter is created only once per recycled view and then reused on every later
        // bind.
        if (rvContent.getAdapter() == null) {
            rvContent.adapter = TipMessageClickContentAdapter(mAdapter.contact.getMessagePanel())
        }
        // The listener is set again on each bind so that a tap uses the session id of the message
        // now shown. The unchecked cast in clickTypeList does not check element types, so each
        // item is read through Number before toInt.
        val adapter = rvContent.adapter as TipMessageClickContentAdapter?
        adapter!!.setOnItemClickListener { _, _, position ->

            mAdapter.contact.getMessagePanel().getTipsHelper().dispatchEvent((adapter.data[position] as Number).toInt(), context, UserRepository.removeKeyPrefix(message.sessionId))
        }
        // A missing or non-list entry becomes an empty list, which hides the action row.
        var ids = clickTypeList
        if (ids == null) {
            ids = java.util.ArrayList()
        }
        // This runs before the size check, so a list that held only 1005 ends up empty and the row
        // is hidden.
        deleteClickTip(ids)
        if (ids.size > 0) {
            rvContent.visibility = View.VISIBLE
            (rvContent.adapter as TipMessageClickContentAdapter?)!!.setNewInstance(ids)
        } else {
            rvContent.visibility = View.GONE
        }
        (rvContent.adapter as TipMessageClickContentAdapter?)!!.setAgreeable(isVideoLock)


        // Null or empty content becomes "", and the pronoun step is then skipped.
        var messageText = if (message.content == null || message.content
                .isEmpty()
        ) "" else message.content
        if (!messageText.isEmpty()) {
            if (message.toExtensionMap().isChangeGender()) {
                val strTipTa = MainApplication.getInstance().getString(R.string.str_tip_Ta)
                // Every occurrence of the str_tip_Ta text is replaced with the pronoun for
                // targetUserGender.
                messageText = messageText.replace(strTipTa, GenderUtils.getGenderPronoun(targetUserGender))
            }
        }


        val sstr = SpannableStringBuilder(messageText)
        val strRedPacket = MainApplication.getInstance().getString(
            R.string.str_message_red_packet
        )
        val startIndex = messageText.indexOf(strRedPacket, 0)
        // For example, a label found at index 5 with length 4 gives a span over [5, 9).
        val endIndex = startIndex + strRedPacket.length
        // The icon covers the first red-packet label wherever it starts. When absent (-1), the
        // text stays plain.
        if (startIndex >= 0) {
            val span = ImageSpan(
                MainApplication.getInstance(),
                R.drawable.message_red_envelope_icon
            )
            sstr.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val textView = holder.getView<TextView>(R.id.tv_tip_message)
        textView.text = sstr

        val remoteExtension = message.remoteExtension
        // Only a real Boolean true counts; a String "true" or any other type is ignored.
        val delete = remoteExtension != null && remoteExtension["alert_custom_is_delete"] as? Boolean == true
        if (delete) {
            // The text has already been set above, so this bind still shows the message before it
            // is removed from history.
            NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
        }
    }

    /**
     * Returns null when there is no current message, when the key is absent, or when the value is
     * not an ArrayList.
     */
    private val clickTypeList:  ArrayList<Int>?
        get() {
           val message=getMessage()
            if (message==null||!message.toExtensionMap()
                    .containsKey("tipClickType")
            ) return null
            val ids: Any? = message!!.toExtensionMap().get("tipClickType")
            return if (ids is java.util.ArrayList<*>) {
                ids as java.util.ArrayList<Int>
            } else null
        }
    /**
     * Changes the given list in place. remove(1005) takes out only the first occurrence, so [1005,
     * 2, 1005] becomes [2, 1005].
     */
    private fun deleteClickTip(clickTypeList: java.util.ArrayList<Int>) {
            if (clickTypeList.contains(1005)) {
                clickTypeList.remove(1005);
                }
        }

}
