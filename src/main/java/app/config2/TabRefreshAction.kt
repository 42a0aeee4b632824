/*
 * Saves a fetched AppConfig through AppConfigManager only when it differs; callers must pass a
 * Success, or the cast throws.
 */
package app.config2

import app.account.model.AppConfig
import app.model.ApiResult

//更新App主配置内容，用于控制app主界面的tab布局
public fun tabRefreshAction(apiResult: ApiResult<AppConfig>) {
    var data = (apiResult as ApiResult.Success).data
    //检测是否和最近一次保存的配置一样，不一样则更新
    if (data != AppConfigManager.config) {
        AppConfigManager.saveConfig(data)
    }
}
