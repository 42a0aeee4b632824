/*
 * Declares Retrofit suspend endpoints under v5/base: a launch config for a city, and one page of
 * articles for a classify id.
 */
package app.api

import app.home.model.HomeArticleGroup
import app.home.model.HomePageInfo
import app.net.response.APIResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ArticleApi {
  /**
   * Here the city id is sent as a String, unlike the Int city_id in the other services.
   */
  @GET("v5/base/launch_config")
  suspend fun getLaunchConfig(@Query("city_id") cityId: String): APIResponse<HomePageInfo>?

  @GET("v5/base/article_news_classify")
  suspend fun getArticleNewsClassify(
      @Query("classify_id") classifyId: String,
      @Query("page") page: String,
      @Query("page_size") pageSize: String
  ): APIResponse<HomeArticleGroup>?
}
