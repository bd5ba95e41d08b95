package com.sellelin.destiny.module.tabmain.adapter

import com.ixveno.baselibrary.common.LoadingView

/**
 * Results of DynamicActionPresenter's post actions (like, follow, delete) for the row at a
 * position. The list shows no loading dialog for them.
 */
interface OnItemEventListener : LoadingView {
    fun onLikeSuccess(position: Int)

    fun onCancelLikeSuccess(position: Int)

    fun onFollowSuccess(position: Int)

    fun onUnfollowSuccess(position: Int)

    fun onDeleteSuccess(position: Int)

    fun onResult(state: Boolean, message: String?, extra: Boolean)

    fun onComplete()

    override fun showLoading(cancelable: Boolean, text: String?, isOverride: Boolean) {}

    override fun hideLoading() {}
}
