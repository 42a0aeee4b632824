/*
 * Loads home page info for the current city and exposes it as read-only LiveData. Construction
 * starts the first load. Only successful results are published, so a failed request leaves the
 * previous value in place.
 */
package app.news.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.home.model.HomePageInfo
import app.location.LocationHelper
import app.model.ApiResult
import app.net.repository.HomeRepository

class HomeFragmentViewModel : BaseViewModel() {


    private val mutableHomePage = MutableLiveData<HomePageInfo>()
    val homePage: LiveData<HomePageInfo> = mutableHomePage

    init {
        requestHomePageInfo(true)
    }

    fun requestHomePageInfo(isRefreshing: Boolean = false) {
        // The init call passes true, so the first load posts no REFRESHING state, while a call
        // with the default false does.
        if (!isRefreshing) {
            refreshState.postValue(RefreshState.REFRESHING)
        }

        launchRequest("requestHomePageInfo") {
            val city = LocationHelper.getCurrentCity()
            // Falls back to "1" when no city is known
            val id = city?.id?.toString() ?: "1"
            val result = HomeRepository.requestHomePageInfo(id)
            if (result is ApiResult.Success) {
                // postValue is used because the request block may not run on the main thread.
                mutableHomePage.postValue(result.data)
            }
        }
    }

}
