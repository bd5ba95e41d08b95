package com.sellelin.destiny.module.girlfriend.popupwindow

import android.app.Activity
import android.widget.TextView
import com.ixveno.baselibrary.popup.TBasePopupWindow
import com.sellelin.destiny.R

/**
 * The drop-down of the room's bottom bar: turn the mic on or off, turn the camera on or off, and
 * more. Each row runs its action and closes the menu; the mic and camera rows show the action the
 * current state allows, and follow later state changes through updateMicState/updatePublishState.
 */
class GirlfriendMorePopupWindow(
    activity: Activity,
    private var publishOpened: Boolean,
    private var micOpened: Boolean,
    private val onMicClick: () -> Unit,
    private val onCameraClick: () -> Unit,
    private val onMoreClick: () -> Unit
) : TBasePopupWindow(activity, true) {

    override fun getLayoutId(): Int = R.layout.pop_girlfriend_more

    override fun applySize() {
        width = -2
        height = -2
    }

    override fun initViews() {
        mRootView.findViewById<TextView>(R.id.tv_mic).setOnClickListener {
            dismiss()
            onMicClick()
        }
        mRootView.findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            dismiss()
            onCameraClick()
        }
        mRootView.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            dismiss()
            onMoreClick()
        }
    }

    init {
        // initViews runs inside the base constructor, before these fields are set.
        updateMicState(micOpened)
        updatePublishState(publishOpened)
    }

    fun updateMicState(opened: Boolean) {
        micOpened = opened
        mRootView?.findViewById<TextView>(R.id.tv_mic)
            ?.setText(if (opened) R.string.str_live_close_mic else R.string.str_live_open_mic)
    }

    fun updatePublishState(opened: Boolean) {
        publishOpened = opened
        mRootView?.findViewById<TextView>(R.id.tv_camera)
            ?.setText(if (opened) R.string.str_live_close_video else R.string.str_live_open_video)
    }
}
