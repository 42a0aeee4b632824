/*
 * Builds the cookie jar used by ApiNetworkConfig, with cookies held in a SetCookieCache and
 * persisted to shared preferences so they survive restarts.
 */
package app.network2

import app.base.BaseApplication
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieJarProvider : () -> PersistentCookieJar {
    override fun invoke(): PersistentCookieJar = PersistentCookieJar(
        SetCookieCache(),
        SharedPrefsCookiePersistor(BaseApplication.CONTEXT),
    )
}
