/*
 * Shared rendering for room-style chat messages. A subclass decides through
 * checkMessageAttachValid whether the attachment can be drawn. This base then shows the
 * attachment's image and emoji-aware title, and routes taps on the text or its container to
 * onClickContent. Whether the time is shown follows a per-message flag unless the message counts
 * as special.
 */
package com.sellelin.destiny.nim.viewholder

import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.BaseRoomMessageAttachment
import com.sellelin.destiny.utils.GenderUtils
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.business.session.emoji.MoonUtil
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.ClickUtils
import app.core.lib.im.util.MsgUtils

abstract class BaseMsgRoomViewHolder(adapter: MessageListAdapter) :
    MessageBaseViewHolder(adapter) {

    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        flag: Boolean
    ) {
        val ivRoom = holder.getView<ImageView>(R.id.iv_room)
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        val clContent = holder.getView<ViewGroup>(R.id.cl_content)
        // This check runs before the cast below, so a subclass must return false whenever the
        // attachment is not a BaseRoomMessageAttachment, or the cast throws.
        if (!checkMessageAttachValid()) {
            return
        }
        val baseRoomMessageAttachment = message.attachment as BaseRoomMessageAttachment
        val imgUrl = baseRoomMessageAttachment.imgUrl
        // A null imgUrl skips loading, and the image view is left as it is.
        imgUrl?.let {
            ImageLoader.loadImageWithDefault(
                MainApplication.getAppContext(),
                OssImageUrl.toWebpUrl(it),
                ivRoom
            )
        }
        // A null title is rendered as empty text after gender-based conversion.
        val content = GenderUtils.convertText(baseRoomMessageAttachment.title ?: "")
        MoonUtil.identifyFaceExpression(holder.context, tvContent, content, ImageSpan.ALIGN_BOTTOM)
        // LinkMovementMethod lets link spans in the converted text receive touches.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        if (tvContent != null) {
            ClickUtils.setClickListener(tvContent) {
                onClickContent()
            }
        }
        if (clContent != null) {
            ClickUtils.setClickListener(clContent) {
                onClickContent()
            }
        }
    }

    abstract fun onClickContent()

    override fun needShowTime(message: IMMessage): Boolean {
        // Defaults to true when the extension map is absent, lacks showTime or holds a non-Boolean
        // value. For example, {"showTime": false} hides the time for a normal message, while a
        // special message ignores the flag and uses the parent's rule.
        val showTime = (message.remoteExtension?.get("showTime") as? Boolean) ?: true
        if (!MsgUtils.isSpecialMessage(message)) {
            return showTime
        }
        return super.needShowTime(message)
    }

    abstract fun checkMessageAttachValid(): Boolean
}
