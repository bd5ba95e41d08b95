/*
 * A string list plus room and user IDs, each null by default.
 */
package com.sellelin.destiny.module.chat.bean

import java.io.Serializable
import java.util.ArrayList

data class EvaluationBO(
    var list:ArrayList<String>? = null,
    var roomID:String? = null,
    var userID:String? = null,
): Serializable
