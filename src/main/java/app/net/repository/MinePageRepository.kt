/*
 * Loads the my page configuration as an ApiResult. It reads the last message read time from
 * preferences before the network block. Then, inside safeApiCall, it resolves the current city id,
 * calls getMyPage and passes the response to executeResponse.
 */
package app.net.repository

import app.network2.ApiErrorHandler
import app.network2.ApiNetworkConfig
import app.account.model.MinePageConfig
import app.base.BaseApplication
import app.model.ApiResult
import app.common.network.storage.prefs.getPreferences
import app.location.LocationHelper

object MinePageRepository : ApiErrorHandler() {

    /**
     * 获取我的页数据配置
     */
    suspend fun requestMinePageConfig(): ApiResult<MinePageConfig> {
        val lastMessageReadTime = BaseApplication.CONTEXT.getPreferences(
            " MessageViewModel.PREF_LAST_MESSAGE_VIEW_TIME",
            0L
        )
        return safeApiCall({
            val api = ApiNetworkConfig.myPageApi
            // 处理 city_id：LocationHelper.getCurrentCity()?.id ?: 1
            val cityId = LocationHelper.getCurrentCity()?.id ?: 1

            val response = api.getMyPage(cityId, lastMessageReadTime)

            // A null response throws at the !! inside the block given to safeApiCall and never
            // reaches executeResponse.
            executeResponse(
                response!!
            )
        })
    }
}
