/*
 * Serializable value holding a nullable list of dice numbers and an isOpenAll flag.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class DiceGameInfo(val diceNumbers: List<Int>?,
                        val isOpenAll: Boolean
                        ) : Serializable
