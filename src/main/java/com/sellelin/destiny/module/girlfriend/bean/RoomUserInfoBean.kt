/*
 * Holds a room member's profile fields and builds a one-line tag from whichever of them are
 * non-empty.
 */
package com.sellelin.destiny.module.girlfriend.bean

import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO

data class RoomUserInfoBean(
    var userID: String, var avatar: String,
    var nickname: String,
    var age: Int,
    var stature: String,
    var profession: String,
    var realLocate: String,
    var declare: String,
    var gender: Int,
    var isFollow: Int,
    var level: Int,
    var isSilence: Boolean,
    var nameplateUrl: String,
    var avatarMarkUrl: String,
    var pursuitList: MutableList<UserHomeInfoBO>?
) {

    companion object {
        /**
         * Full-width bar placed only between tag parts, never first or last.
         */
        const val separator = "｜"
    }


    /**
     * Appends in this order: age with the localized year suffix, stature, profession and location.
     * It skips an age of zero or less and any empty string, so all-empty input returns "".
     */
    fun getShowTag(): String {
        val buffer = StringBuffer()
        if (age > 0) {
            buffer.append(age.toString() + MainApplication.application.getString(R.string.str_age_year))
        }

        if (stature.isNotEmpty()) {
            // The separator goes in only after an earlier part. For example, age 0 with stature
            // and location set gives stature｜location.
            if (buffer.isNotEmpty()) {
                buffer.append(separator)
            }
            buffer.append(stature)
        }

        if (profession.isNotEmpty()) {
            if (buffer.isNotEmpty()) {
                buffer.append(separator)
            }
            buffer.append(profession)
        }

        if (realLocate.isNotEmpty()) {
            if (buffer.isNotEmpty()) {
                buffer.append(separator)
            }
            buffer.append(realLocate)
        }
        return buffer.toString()
    }
}
