/*
 * A FrameLayout for one user's video slot: an avatar cover image at the bottom, a translucent mask
 * on top, and a remote video view inserted between them while video is shown. strUserID links the
 * view to a user in RtcManager. setUserAndAvatar binds the user, setVideoUser attaches or detaches
 * video, and changeUser renames the user in RtcManager only while video is attached. needBlur is
 * reapplied as the remote audio mute flag each time video is shown.
 */
package com.sellelin.destiny.module.chat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.image.ImageLoader

class AudienceVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Changed only through setUserAndAvatar and changeUser.
     */
    var strUserID: String = ""
        private set
    private var currentView: View? = null
    private var avatarUrl: String? = null
    private var needBlur = false
    private val coverImage = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    /**
     * It is added last in init, so it starts as the top child. Nothing in this class makes it
     * visible.
     */
    private val maskView = View(context).apply {
        setBackgroundColor(ContextCompat.getColor(MainApplication.application, R.color.black30))
        visibility = View.INVISIBLE
    }

    init {
        addView(coverImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(maskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private fun updateAvatar() {
        val url = avatarUrl
        if (url.isNullOrEmpty()) {
            // Resource 0 clears the image when there is no avatar URL.
            coverImage.setImageResource(0)
        } else {
            ImageLoader.loadImageWithDefault(
                MainApplication.application, url, coverImage
            )
        }
    }

    fun setVideoUser(userId: String?, shouldShow: Boolean) {
        // This is a prefix match. An empty strUserID accepts any id, and a bound "12" accepts
        // "123" but rejects "45". A null userId passes and is turned into an empty id by
        // changeUser.
        if (userId?.startsWith(strUserID) == false) return
        if (userId != strUserID) {
            changeUser(userId ?: "")
        }

        if (!shouldShow) {
            currentView?.let {
                removeView(it)
                currentView = null
            }
            // Ids that start with the local user's id are skipped, so the local user is not
            // removed from RtcManager here.
            if (!strUserID.startsWith(UserRepository.instance.getUserId())) {
                RtcManager.INSTANCE.removeRemoteUser(strUserID)
            }
        } else {
            val remoteView = RtcManager.INSTANCE.getRemoteView(userId)
            remoteView?.let {
                it.setBackgroundColor(Color.BLACK)
                // A view that still has a parent must be detached first, or addView throws.
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(it)
                }
                currentView = it
                // Index childCount - 1 places the video just before the last child, the mask, so
                // the mask stays on top.
                addView(it, childCount - 1)
            }
            if (!strUserID.startsWith(UserRepository.instance.getUserId())) {
                RtcManager.INSTANCE.muteUser(strUserID, false)
            }
            // Applies the stored needBlur flag to the stream that was just shown.
            RtcManager.INSTANCE.setRemoteAudioMuted(strUserID, needBlur)
        }
    }


    fun setUserAndAvatar(strUserID: String, avatarUrl: String) {
        this.strUserID = strUserID
        this.avatarUrl = avatarUrl
        updateAvatar()
    }


    /**
     * RtcManager is told about the id change only while a video view is attached.
     */
    fun changeUser(strUserID: String) {
        if (currentView != null) {
            RtcManager.INSTANCE.replaceUserId(this.strUserID, strUserID)
        }
        this.strUserID = strUserID
    }

    fun setVideoNeedBlur(need: Boolean) {
        needBlur = need
        RtcManager.INSTANCE.setRemoteAudioMuted(strUserID, need)
    }

}
