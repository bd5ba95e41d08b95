/*
 * Holds a serializable room type with prices, description texts and approval flags, and maps type
 * codes 1 to 3 to a name, a color resource or another code.
 */
package com.sellelin.destiny.module.tabmain.bean

import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import java.io.Serializable

data class RoomTypeBO(
    var roomtype: Int,
    var price: Int,
    var roomPrice: Int,
    var title: String,
    var desc1: String,
    var desc2: String,
    var desc3: String,
    var desc4: String,
    var desc5: MutableList<String>,
    var webUrl: String,
    var isFree: Boolean,
    var isApprove: Int,
    var authStatus: Int
) : Serializable {
    /**
     * Reads strings through MainApplication.application, so that must already be set; codes
     * outside 1 to 3 give an empty string.
     */
    fun getTypeStr(): String {
        return when (roomtype) {
            1 -> MainApplication.application.getString(R.string.str_food_stall)
            2 -> MainApplication.application.getString(R.string.str_japanese_cuisine)
            3 -> MainApplication.application.getString(R.string.str_french_restaurant)
            else -> ""
        }
    }

    fun isAuthIn(): Boolean = authStatus == 1

    fun isAuthSuccess(): Boolean = isApprove == 1

    /**
     * Switches on the roomType argument, not the roomtype field; unknown codes return 0.
     */
    fun getAuthColor(roomType: Int): Int {
        return when (roomType) {
            1 -> R.color.c_7050F3
            2 -> R.color.c_FF49FA
            3 -> R.color.c_FFC958
            else -> 0
        }
    }

    /**
     * Maps 1, 2, 3 to 1, 4, 5, so passing 2 returns 4; any other code returns 0.
     */
    fun getAuthType(roomType: Int): Int {
        return when (roomType) {
            1 -> 1
            2 -> 4
            3 -> 5
            else -> 0
        }
    }
}
