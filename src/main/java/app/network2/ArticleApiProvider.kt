package app.network2

import app.api.ArticleApi
import app.config.ApiHosts

/**
 * Runs once, on first use of articleApi, with the host current then.
 */
object ArticleApiProvider : () -> ArticleApi {
    override fun invoke(): ArticleApi = ApiNetworkConfig.create(ArticleApi::class.java, ApiHosts.currentHost())
}
