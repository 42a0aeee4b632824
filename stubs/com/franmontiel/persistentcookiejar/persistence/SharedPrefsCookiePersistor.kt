// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar): keeps persistent cookies in
// SharedPreferences, one entry per cookie holding its domain and its Set-Cookie form.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    internal fun loadAll(): List<Cookie> = prefs.all.values.mapNotNull { stored ->
        val text = stored as? String ?: return@mapNotNull null
        val url = "https://${text.substringBefore('|')}/".toHttpUrlOrNull() ?: return@mapNotNull null
        Cookie.parse(url, text.substringAfter('|'))
    }

    internal fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        // Stores the domain and the Set-Cookie text of each cookie. The library instead stores its
        // own serialized encoding of the cookie.
        cookies.forEach { editor.putString(SetCookieCache.key(it), "${it.domain}|$it") }
        editor.apply()
    }

    internal fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(SetCookieCache.key(it)) }
        editor.apply()
    }
}
