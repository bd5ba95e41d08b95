package global.core.app.im.message

import app.im.message.TipMessageFactory
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.utils.MmkvStore

/**
 * The local notice lines of a video date about the mic and the camera ("You turned off the
 * camera", "Anna turned on the microphone"), and the record of an admin block per chat.
 */
object VideoStateMessenger {

    /**
     * Writes the notice into the chat with [account], just after [lastMessageTime] (or now when
     * the chat is empty).
     */
    fun notifyVideoState(account: String, name: String, isVideo: Boolean, isOpen: Boolean, lastMessageTime: Long? = null) {
        val res = if (isVideo) {
            if (isOpen) R.string.str_tip_open_video else R.string.str_tip_close_video
        } else {
            if (isOpen) R.string.str_tip_open_audio else R.string.str_tip_close_audio
        }
        val content = MainApplication.getInstance().getString(res, name)
        val time = if (lastMessageTime != null) lastMessageTime + 1 else System.currentTimeMillis()
        TipMessageFactory.createTimedTipMessage(account, content, time)
    }

    /** Remembers that the camera (or the mic) of the chat with [account] was blocked by an admin. */
    fun saveBlockState(account: String, isVideo: Boolean) {
        MmkvStore.putBoolean(UserRepository.getUserId(), (if (isVideo) "MMKV_BLOCK_VIDEO_" else "MMKV_BLOCK_MIC_") + account, true)
    }
}
