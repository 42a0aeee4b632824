// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar): the in-memory cookie set,
// in which a cookie replaces an older one of the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    internal fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[key(it)] = it }
    }

    internal fun all(): List<Cookie> = cookies.values.toList()

    internal fun remove(cookie: Cookie) {
        cookies.remove(key(cookie))
    }

    companion object {
        internal fun key(cookie: Cookie) = "${cookie.name}|${cookie.domain}|${cookie.path}"
    }
}
