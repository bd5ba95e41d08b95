package com.sellelin.destiny.utils

import app.chat.message.util.DeletedAccountStore

/**
 * Drops what is kept in memory for the logged-in user, at logout: the next user's data is read
 * afresh from storage.
 */
object UserCacheCleaner {
    fun clear() {
        DeletedAccountStore.INSTANCE.clearCache()
    }
}
