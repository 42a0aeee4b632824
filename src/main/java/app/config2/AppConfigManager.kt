/*
 * Holds the app's remote configuration in memory, seeded from a JSON copy in shared preferences
 * when the object is first used, and exposes getters over it. refreshTabInfo fetches a new config
 * for the current city on an IO worker, then calls saveConfig on the main thread. saveConfig
 * replaces the value in memory, rewrites the cached JSON and the show-package flag, and posts
 * ConfigSavedEvent so listeners can read the getters again. The refreshing flag stops a second
 * refresh from starting while one is in flight.
 */
package app.config2

import app.account.model.AppConfig
import app.account.model.TabInfo
import app.account.model.UpData
import app.base.BaseApplication
import app.coroutines.WorkerScope
import app.event2.ConfigSavedEvent
import app.location.LocationHelper
import app.model.ApiResult
import app.net.repository.AppCommonRepository
import app.network.JsonUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import app.common.network.storage.prefs.SpUtils
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppConfigManager {
    const val PREF_KEY_SHOW_PACKAGE = "IS_SHOW_PACKAGE"
    const val PREF_KEY_LAST_CONFIG = "PREF_LAST_APP_CONFIG"
    /**
     * Null when nothing was cached or the cached JSON failed to parse; within this object only
     * saveConfig replaces it.
     */
    var config: AppConfig? =  null
    private var configSaved: Boolean = false
    /**
     * Set before the request is launched and cleared once it returns, whether it succeeded or not.
     */
    private var refreshing = false
    /**
     * Restores the last saved config so the getters have values before the first refresh. If
     * parsing throws JsonSyntaxException, config stays null and every getter falls back to its default.
     */
    init {
        val json = SpUtils.get(BaseApplication.CONTEXT, PREF_KEY_LAST_CONFIG, "")
        try {
            config = JsonUtils.fromJson(json, AppConfig::class.java)
        } catch (e: JsonSyntaxException) {
            // a malformed cached config is ignored
        }
    }
    /**
     * Returns null rather than a default when there is no config.
     */
    fun getOpenAdvert(): Boolean? {
        return config?.open_advert
    }
    fun getOpenGrey(): Boolean? {
        return config?.open_grey
    }
    fun getTabList(): List<TabInfo> {
        return config?.tab ?: emptyList()
    }
    fun getForceUpdate(): UpData {
        return config?.force_update ?: UpData()
    }
    /**
     * Returns the config's search_white_domains list, or an empty list when there is no config.
     */
    fun getTabNames(): List<String> {
        return config?.search_white_domains?: emptyList()
    }
    fun isReady(): Boolean {
        // True only when close_search_text equals 1; any other value, or no config, gives false.
        return config?.close_search_text == 1
    }
    fun refreshTabInfo() {
        if (refreshing) {
            return
        }
        // Falls back to city id 1 when there is no current city or its id is null.
        val cityId = LocationHelper.getCurrentCity()?.id?: 1
        refreshing = true
        WorkerScope.launch(Dispatchers.IO) {
            val result = AppCommonRepository.requestTabInfo(cityId)
            if (result is ApiResult.Success) {
                withContext(Dispatchers.Main) {
                    saveConfig(result.data)
                }
            }
            refreshing = false
        }
    }
    fun saveConfig(config: AppConfig) {
        // A config with no tabs is dropped entirely, so the previous config, the cache and
        // listeners stay unchanged.
        if (config.tab.isEmpty()) {
            return
        }
        this.config = config
        // This stored JSON is what init reads back on the next start.
        SpUtils.put(BaseApplication.CONTEXT, PREF_KEY_LAST_CONFIG, JsonUtils.toJson(this.config))
        configSaved = true
        SpUtils.put(BaseApplication.CONTEXT, PREF_KEY_SHOW_PACKAGE, config.is_show_package)
        LiveEventBus.get(ConfigSavedEvent::class.java).post(ConfigSavedEvent())
    }
}
