package app.main.core.im.signal

import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R

/**
 * Handles the user's request to open the mic (or the camera) in a video date whose device an
 * admin has blocked (ChatSubView.isMicBlocked / isVideoBlocked): the device stays off and the
 * user is told why. [account] is the chat the request was made in.
 */
object DeviceRequestSender {

    fun sendDeviceRequest(account: String, isVideo: Boolean) {
        ToastUtils.showShort(if (isVideo) R.string.str_camera_blocked_by_admin else R.string.str_mic_blocked_by_admin)
    }
}
