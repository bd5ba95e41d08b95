package com.sellelin.destiny.utils

import com.blankj.utilcode.util.ToastUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption
import com.sellelin.destiny.R
import com.ixveno.baselibrary.common.TBaseApplication

/**
 * Text checks against the IM SDK's local anti-spam lexicon (MsgService.checkLocalAntiSpam), the
 * one word list the app has. The SDK answers with an operator: 0 no hit, 1 hit that may be sent
 * with the words replaced, 2 hit that must not be sent, 3 hit that the server is to intercept.
 *
 * - isSpamText / isIllegal: any hit (operator 1, 2 or 3) is spam; null or blank text never is.
 * - isSpamWithTip / isSpamTextWithTip: the same, and the given tip is toasted on a hit.
 * - isSpamMessage(content, message): for an outgoing IM message. Operator 2 refuses it (toast
 *   str_it_may_contain_illegal_contents_please_try_again, true); operator 3 lets it go marked for
 *   the server to intercept (setClientAntiSpam); 0 and 1 let it go unchanged.
 * - markAntiSpam(message): asks the server-side (Yidun) check for a message the lexicon cannot
 *   judge, such as an image; its verdict comes back in yidunAntiSpamRes.
 */
object SpamChecker {

    private const val REPLACEMENT = "**"

    private fun operatorOf(text: String?): Int {
        if (text.isNullOrBlank()) {
            return 0
        }
        return NIMClient.getService(MsgService::class.java).checkLocalAntiSpam(text, REPLACEMENT)?.operator ?: 0
    }

    @JvmStatic
    fun isSpamText(text: String?): Boolean = operatorOf(text) != 0

    @JvmStatic
    fun isIllegal(text: String?): Boolean = isSpamText(text)

    @JvmStatic
    fun isSpamWithTip(text: String?, tip: String): Boolean {
        val spam = isSpamText(text)
        if (spam) {
            ToastUtils.showShort(tip)
        }
        return spam
    }

    @JvmStatic
    fun isSpamTextWithTip(text: String?, tip: String): Boolean = isSpamWithTip(text, tip)

    @JvmStatic
    fun isSpamMessage(content: String?, message: IMMessage?): Boolean {
        when (operatorOf(content)) {
            2 -> {
                ToastUtils.showShort(
                    TBaseApplication.getApplication().getString(R.string.str_it_may_contain_illegal_contents_please_try_again)
                )
                return true
            }
            3 -> message?.setClientAntiSpam(true)
        }
        return false
    }

    @JvmStatic
    fun markAntiSpam(message: IMMessage?) {
        message ?: return
        val option = NIMAntiSpamOption()
        option.enable = true
        message.setNIMAntiSpamOption(option)
    }
}

/** SpamChecker.isSpamText for this text. */
fun String?.isSpamText(): Boolean = SpamChecker.isSpamText(this)
