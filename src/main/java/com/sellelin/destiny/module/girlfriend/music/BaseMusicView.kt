package com.sellelin.destiny.module.girlfriend.music

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixveno.baselibrary.common.LoadingView
import com.sellelin.destiny.module.girlfriend.presenter.MusicPresenter

/**
 * Base of the pages of the room's music panels (song search, song lists, the picked list). The
 * page inflates getLayoutId() when it is built; enterRoom gives it the room, the room owner and
 * whether the user is the creator, attaches its MusicPresenter and then runs onInit. The panel
 * calls onShow, onHide, onRoomReset and onDestroy on its pages.
 */
open class BaseMusicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LoadingView {

    var mRoomID: String = ""
    var mOwnerID: String = ""
    var mIsCreator: Boolean = false
    var mPresenter: MusicPresenter? = null

    init {
        // getLayoutId of a subclass returns a constant, so it may run before the subclass is built.
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true)
        }
    }

    open fun getLayoutId(): Int = 0

    fun enterRoom(roomID: String, ownerID: String, isCreator: Boolean) {
        mRoomID = roomID
        mOwnerID = ownerID
        mIsCreator = isCreator
        if (mPresenter == null) {
            mPresenter = MusicPresenter().also { it.attachLoadingView(this) }
        }
        onInit()
    }

    open fun onInit() {
    }

    open fun onShow() {
    }

    open fun onHide() {
    }

    open fun onRoomReset() {
    }

    open fun onDestroy() {
        mPresenter?.clearLoadingView()
        mPresenter = null
    }

    override fun showLoading(cancelable: Boolean, text: String?, isOverride: Boolean) {
    }

    override fun hideLoading() {
    }
}
