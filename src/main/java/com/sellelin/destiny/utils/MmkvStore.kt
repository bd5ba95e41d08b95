package com.sellelin.destiny.utils

import com.tencent.mmkv.MMKV
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Key-value storage over MMKV. The first argument of every call names the MMKV store: callers pass
 * the user id (UserRepository.userId / getMmkvId()) for per-user values, so each user's values
 * live in a store of their own and a second account on the same device starts empty; app-wide
 * values use a fixed store name, usually equal to the key.
 *
 * Objects are kept with Java serialization, so getObject hands back the class that was put, and
 * only Serializable values can be stored.
 */
object MmkvStore {

    private fun store(userId: String): MMKV = MMKV.mmkvWithID(userId)

    fun putBoolean(userId: String, key: String, value: Boolean) {
        store(userId).encode(key, value)
    }

    fun encode(userId: String, key: String, value: Boolean) {
        store(userId).encode(key, value)
    }

    fun getBoolean(userId: String, key: String, defaultValue: Boolean = false): Boolean =
        store(userId).decodeBool(key, defaultValue)

    fun putInt(userId: String, key: String, value: Int) {
        store(userId).encode(key, value)
    }

    fun getInt(userId: String, key: String, defaultValue: Int = 0): Int =
        store(userId).decodeInt(key, defaultValue)

    fun putLong(userId: String, key: String, value: Long) {
        store(userId).encode(key, value)
    }

    fun getLong(userId: String, key: String, defaultValue: Long = 0L): Long =
        store(userId).decodeLong(key, defaultValue)

    fun putString(userId: String, key: String, value: String?) {
        store(userId).encode(key, value)
    }

    fun getString(userId: String, key: String, defaultValue: String? = null): String? =
        store(userId).decodeString(key, defaultValue)

    /** A null obj removes the key. A value that is not Serializable is not stored. */
    fun putObject(userId: String, key: String, obj: Any?) {
        if (obj == null) {
            store(userId).removeValueForKey(key)
            return
        }
        if (obj !is Serializable) {
            return
        }
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        store(userId).encode(key, bytes.toByteArray())
    }

    /** Null when nothing is stored under key or the stored bytes no longer read back. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getObject(userId: String, key: String): T? {
        val bytes = store(userId).decodeBytes(key) ?: return null
        return try {
            ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as T? }
        } catch (e: Exception) {
            null
        }
    }

    fun remove(userId: String, key: String) {
        store(userId).removeValueForKey(key)
    }
}
