package com.sellelin.destiny.module.userhome.activity

import app.chat.message.util.LoginHelper

// Confirm action of the logout dialog
internal object LogoutAction : () -> Unit {
    /**
     * Runs only after the user confirms the logout popup.
     */
    override fun invoke() {
        LoginHelper.instance.logout2()
    }
}
