/*
 * Loads the Mine page configuration from `MinePageRepository` and exposes it as read-only
 * LiveData. Progress goes out through the base class's refresh-state LiveData. `loadPageData`
 * posts REFRESHING, then starts `loadPageConfig` under its own action key. The config request
 * either posts the data and then REFRESH_SUCCESS, or shows a toast and posts REFRESH_FAILED. Every
 * update uses `postValue`, so these calls need not run on the main thread.
 */
package app.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.model.MinePageConfig
import app.base.BaseApplication
import app.base.BaseViewModel
import app.model.ApiResult
import app.net.repository.MinePageRepository
import app.toast.ToastUtils.showToast

class MineViewModel : BaseViewModel() {
    /**
     * A private mutable backing field; outside code sees it only as `serviceListData`.
     */
    private val pageConfigData = MutableLiveData<MinePageConfig>()

    val serviceListData: LiveData<MinePageConfig>
        get() = pageConfigData


    fun postRefreshErrorCode(code: Int) {
        // Maps an outside code to a state through `RefreshState.fromCode` and publishes it.
        refreshStateLiveData().postValue(RefreshState.fromCode(code))
    }

    // 刷新页面配置
     fun loadPageConfig() {
        launchRequest(MINE_REFRESH_SERVICE_ACTION) {
            val result = MinePageRepository.requestMinePageConfig()
            when (result) {
                is ApiResult.Success -> {
                    // The data is posted before the success state, so observers of that state can
                    // read the new config.
                    pageConfigData.postValue(result.data)

                    refreshStateLiveData().postValue(RefreshState.REFRESH_SUCCESS)
                }
                is ApiResult.Error -> {
                    showToast(
                        BaseApplication.CONTEXT,
                        result.exception.msg.orEmpty().ifEmpty { "请求失败" }
                    )
                    refreshStateLiveData().postValue(RefreshState.REFRESH_FAILED)
                }
            }
        }
    }

    // 刷新页面数据
    /**
     * 加载页面数据
     *
     */
    fun loadPageData() {
        refreshStateLiveData().postValue(RefreshState.REFRESHING)
        launchRequest(MINE_REFRESH_PAGE_ACTION) {
            loadPageConfig()
        }
    }

    companion object {
        /**
         * Action keys passed to `launchRequest`, one for the page refresh and one for the config
         * request.
         */
        private const val MINE_REFRESH_PAGE_ACTION = "refreshMinePageData"
        private const val MINE_REFRESH_SERVICE_ACTION = "refreshMinePageConfig"
    }
}
