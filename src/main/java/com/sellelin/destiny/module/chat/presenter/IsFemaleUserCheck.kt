/*
 * Predicate that is true only when a current user exists and is marked female; a missing user
 * yields false.
 */
package com.sellelin.destiny.module.chat.presenter

import app.helper.UserRepository

internal object IsFemaleUserCheck : () -> Boolean {
    override fun invoke(): Boolean = UserRepository.getInstance().user?.isFeMale == true
}
