package com.sellelin.destiny.module.chat.subview

import app.helper.UserRepository

/**
 * A boolean-returning supplier that checks whether the current user is female.
 */
private class IsFemaleChecker private constructor() : () -> Boolean {

    override fun invoke(): Boolean {
        return isFemale()
    }

    fun isFemale(): Boolean {
        // A missing user counts as not female, because null never equals true.
        return UserRepository.instance.getUser()?.isFeMale() == true
    }

    companion object {
        val instance = IsFemaleChecker()
    }
}
