package app.network

import com.google.gson.Gson

object JsonUtils {

    private val gson = Gson()

    fun toJson(obj: Any?): String = gson.toJson(obj)

    /**
     * Throws JsonSyntaxException for malformed text; empty text gives null.
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
