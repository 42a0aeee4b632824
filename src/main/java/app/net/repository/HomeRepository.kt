/*
 * Fetches classified article pages and launch configuration from articleApi, each inside
 * safeApiCall and unwrapped with executeResponse.
 */
package app.net.repository

import app.network2.ApiErrorHandler
import app.network2.ApiNetworkConfig

object HomeRepository : ApiErrorHandler() {

    suspend fun requestHomePageArticles(id: Int, page: Int) = safeApiCall {
        executeResponse(
            ApiNetworkConfig.articleApi.getArticleNewsClassify(id.toString(), page.toString(), "10")!!
        )
    }

    suspend fun requestHomePageInfo(cityId: String, flag: Boolean = false) = safeApiCall {
        executeResponse(
            ApiNetworkConfig.articleApi.getLaunchConfig(cityId)!!
        )
    }
}
