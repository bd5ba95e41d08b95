package com.sellelin.destiny.utils

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Gson in one place. Parsing never throws: blank or malformed JSON gives null (fromJson) or an
 * empty list (fromJsonList). toJson5 and fromJson2 are the same calls under the names some
 * callers use.
 */
object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun toJson5(obj: Any?): String = toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> fromJson2(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    /** Always an ArrayList, so callers may cast the result to one. */
    @JvmStatic
    fun <T> fromJsonList(json: String?, clazz: Class<T>): List<T> {
        if (json.isNullOrBlank()) {
            return ArrayList()
        }
        return try {
            val type = TypeToken.getParameterized(ArrayList::class.java, clazz).type
            gson.fromJson<ArrayList<T>>(json, type) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /** The member as a string; "" when it is missing or JSON null. */
    @JvmStatic
    fun getString(jsonObject: JsonObject?, key: String): String {
        val element = jsonObject?.get(key)
        if (element == null || element.isJsonNull) {
            return ""
        }
        return if (element.isJsonPrimitive) element.asString else element.toString()
    }
}
