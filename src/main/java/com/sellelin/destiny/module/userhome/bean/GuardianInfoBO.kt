/*
 * Serializable record of a guardian with identity, avatar, day count, rose amount and creation
 * time.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

/**
 * Rose is a Double here, and createTime is kept as an unparsed string.
 */
data class GuardianInfoBO(var userID: String,
                          var nickname: String,
                          var avatar: String,
                          var days: Int,
                          var rose: Double,
                          var createTime: String
) : Serializable
