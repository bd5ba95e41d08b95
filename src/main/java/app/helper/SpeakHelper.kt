package app.helper

import com.sellelin.destiny.helper.bean.SpeakStandardBO

/**
 * The chat speaking rules of the server configuration (top tips and rule lists of the friend chat
 * and the room chat), as ConfigHelper last received them.
 */
object SpeakHelper {

    @JvmField
    val instance: SpeakHelper = this

    var speakStandard: SpeakStandardBO? = null
        private set

    /** Keeps the rules of a new configuration; a configuration without rules keeps the old ones. */
    fun updateSpeak(standard: SpeakStandardBO?) {
        if (standard != null) {
            speakStandard = standard
        }
    }
}
