package app.helper

import android.content.Context
import app.config.ChannelProvider
import com.sellelin.destiny.utils.MmkvStore

/**
 * What the login screens and their events ask about this install: how the user last logged in
 * (the type LoginHelper.saveLoginInfo keeps: 0 phone code, 5 Facebook, 6 Google), the store
 * channel, and whether the profile set-up offers avatars.
 */
object DeviceInfoHelper {

    const val KEY_LOGIN_TYPE = "MMKV_LOGIN_TYPE"

    /** The last login's type, or null before any login on this install. */
    fun getLoginType(): Int? {
        val type = MmkvStore.getInt(KEY_LOGIN_TYPE, KEY_LOGIN_TYPE, -1)
        return if (type < 0) null else type
    }

    fun getChannel(context: Context): String = ChannelProvider.channel

    /**
     * The profile set-up always asks for an avatar (a preset one or an upload): its Next button
     * stays off until one is chosen.
     */
    fun isAvatarEnabled(): Boolean = true
}
