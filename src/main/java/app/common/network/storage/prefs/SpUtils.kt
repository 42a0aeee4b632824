/*
 * Every read and write, including the named aliases and the two Context extensions, goes through
 * get and set, which look up the file again on each call. A value written with one type is read
 * back only with a default of that same type; for example, a key written as 5 is read through
 * getInt when the default is 0, and through getLong when it is 0L.
 */
package app.common.network.storage.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences file. A value is read and written by the type of the default or
 * of the value given; null removes the key.
 */
object SpUtils {

    private const val FILE_NAME = "app_settings"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(context: Context, key: String, default: T): T {
        val sp = prefs(context)
        // Any other default, null included, reads the stored string for the key when one exists
        // and returns the default otherwise.
        return when (default) {
            is String -> sp.getString(key, default)
            is Int -> sp.getInt(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            else -> sp.getString(key, null) ?: default
        } as T
    }

    operator fun set(context: Context, key: String, value: Any?) {
        val editor = prefs(context).edit()
        // Types other than String, Int, Boolean, Long and Float are stored as their toString text,
        // so a Double 1.5 is saved as the string "1.5".
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply returns at once and reports no failure; a get made right after still sees the new
        // value in the in-memory copy.
        editor.apply()
    }

    fun put(context: Context, key: String, value: Any?) = set(context, key, value)

    fun getValue(context: Context, key: String, default: Any?): Any? = get(context, key, default)

    fun putValue(context: Context, key: String, value: Any?) = set(context, key, value)

    fun getString(context: Context, key: String, default: String): String = get(context, key, default)

    fun putString(context: Context, key: String, value: String?) = set(context, key, value)
}

/**
 * Uses the indexed-get operator, so the stored type is chosen by the default's type, as in get.
 */
fun <T> Context.getPreferences(key: String, default: T): T = SpUtils[this, key, default]

fun Context.savePreference(key: String, value: Any?) = SpUtils.set(this, key, value)
