/*
 * Exposes a title that starts as the current city from LocationHelper and then follows
 * CityChangedEvent broadcasts. It also offers logout and a user-info refresh, and both first post
 * a loading state.
 */
package app.viewmodel2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.BaseViewModel.LoadState.IS_LOADING
import app.config2.AccountRepository
import app.location.LocationHelper
import app.location.event.CityChangedEvent
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 以当前城市为标题的ViewModel
 */
class AccountViewModel : BaseViewModel() {

    /**
     * 标题，初始为当前城市
     */
    private val mutableTitle: MutableLiveData<String?> = MutableLiveData<String?>(LocationHelper.getCurrentCity()?.city)
    /**
     * Read-only view of mutableTitle; it holds null when LocationHelper has no current city.
     */
    val title: LiveData<String?> = mutableTitle

    override fun observeEvents(lifecycleOwner: LifecycleOwner) {
        // The subscription is bound to lifecycleOwner, so updates stop when that owner is
        // destroyed; postValue lets an event arrive on any thread.
        super.observeEvents(lifecycleOwner)
        /**
         * 消息订阅者-订阅城市数据更新
         */
        LiveEventBus.get(CityChangedEvent::class.java)
            .observe(lifecycleOwner) { (city): CityChangedEvent ->
                mutableTitle.postValue(city.city)
            }
    }

    /**
     * 调用AccountRepository.logout()
     */
    fun logout() {
        // IS_LOADING is posted before the repository call, and this method never sets the state
        // that ends it.
        loadState().postValue(IS_LOADING)
        AccountRepository.logout()
    }

    fun retryLoad() {
        loadState().postValue(IS_LOADING)
        AccountRepository.refreshUserInfo()
    }

}
