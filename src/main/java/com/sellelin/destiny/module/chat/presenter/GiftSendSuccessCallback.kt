/*
 * Success consumer for a gift send that re-enables the clicked view and shows a non-null result on
 * the chat view.
 */
package com.sellelin.destiny.module.chat.presenter

import android.view.View
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn

internal class GiftSendSuccessCallback(
    private val clickView: View?,
    private val giftImageUrl: String,
    private val chatPresenter: ChatPresenter
) : (SuperLikeReturn?) -> Unit {
    override fun invoke(slr: SuperLikeReturn?) {
        clickView?.isEnabled = true
        if (slr != null) {
            // Fills in the image from the caller's URL, and is skipped when the response carries
            // no gift message.
            slr.giftMessage?.apply { giftImage = giftImageUrl }
            chatPresenter.chatView?.showSuperLikeResult(slr)
        }
    }
}
