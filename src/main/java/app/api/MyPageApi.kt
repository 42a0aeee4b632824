/*
 * Retrofit call for the my page config, sending city_id and an unread_at Long as query parameters.
 */
package app.api

import app.account.model.MinePageConfig
import app.net.response.APIResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface MyPageApi {
  @GET("api/my_page")
  suspend fun getMyPage(
      @Query("city_id") cityId: Int,
      @Query("unread_at") unreadAt: Long
  ): APIResponse<MinePageConfig>?
}
