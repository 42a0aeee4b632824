/*
 * Declares Retrofit suspend endpoints for app start-up: an init config keyed by city, and popup
 * window data selected by page type and type.
 */
package app.api

import app.account.model.AppConfig
import app.account.model.EventDialogInfo
import app.net.response.APIResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AppInitApi {
  @GET("api/init")
  suspend fun getInitConfig(@Query("city_id") cityId: Int): APIResponse<AppConfig>?

  @GET("api/merkava/popup_windows")
  suspend fun getPopupWindows(
      @Query("page_type") pageType: String,
      @Query("type") type: String
  ): APIResponse<EventDialogInfo>?
}
