/*
 * Keeps one LiveData of article groups per integer id and fills it one page at a time from the
 * repository. The observer and the loader share the same lazily created map entry, so either can
 * be called first. Each request also posts a loaded or failed refresh state for its page.
 */
package app.news.viewmodel

import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.home.model.HomeArticleGroup
import app.model.ApiResult
import app.net.repository.HomeRepository
import app.network.Md5Utils

class HomeItemViewModel : BaseViewModel() {
    private val goodsLiveDataByKey = ArrayMap<String, MutableLiveData<HomeArticleGroup>>()

    fun getGoodsLiveData(id: Int): LiveData<HomeArticleGroup> {
        return getOrCreateLiveData(id)
    }

    private fun getOrCreateLiveData(id: Int): MutableLiveData<HomeArticleGroup> {
        // Hashing the id's decimal string means the same id always maps to the same entry.
        val key = Md5Utils.md5(id.toString())
        var liveData = goodsLiveDataByKey[key]
        if (liveData == null) {
            liveData = MutableLiveData()
            goodsLiveDataByKey[key] = liveData
        }
        return liveData
    }

    fun getGoodsByPage(id: Int, page: Int) {
        launchRequest("getGoodsByPage") {
            val result = HomeRepository.requestHomePageArticles(id, page)
            if (result is ApiResult.Success) {
                // Each page replaces the whole group value, so pages are not merged here.
                getOrCreateLiveData(id).postValue(result.data)
                refreshState.postValue(RefreshState.loaded(page))
            } else {
                refreshState.postValue(RefreshState.failed(page))
            }
        }
    }

}
