package app.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    enum class LoadState {
        IS_LOADING,
        IGNORE
    }

    enum class RefreshState(val code: Int) {
        REFRESHING(0),
        REFRESH_SUCCESS(1),
        REFRESH_FAILED(2),
        LOAD_MORE_SUCCESS(3),
        LOAD_MORE_FAILED(4),
        NO_MORE_DATA(5);

        companion object {
            private const val FIRST_PAGE = 1

            fun fromCode(code: Int): RefreshState? = values().firstOrNull { it.code == code }

            /** The first page ends a refresh, later pages a load-more. */
            fun loaded(page: Int): RefreshState = if (page <= FIRST_PAGE) REFRESH_SUCCESS else LOAD_MORE_SUCCESS

            fun failed(page: Int): RefreshState = if (page <= FIRST_PAGE) REFRESH_FAILED else LOAD_MORE_FAILED
        }
    }

    val stateLiveData = MutableLiveData<LoadState>()

    val refreshState = MutableLiveData<RefreshState>()

    /**
     * Running requests by tag; LaunchJob removes its own entry when it completes.
     */
    val jobs: MutableMap<String, Job> = mutableMapOf()

    fun loadState(): MutableLiveData<LoadState> = stateLiveData

    fun refreshStateLiveData(): MutableLiveData<RefreshState> = refreshState

    /**
     * Runs block in this ViewModel's scope. A request still running under the same tag is
     * cancelled first, so only the newest one delivers its result.
     */
    fun launchRequest(tag: String, block: suspend () -> Unit) {
        jobs.remove(tag)?.cancel()
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            LaunchJob(block, this@BaseViewModel, tag)()
        }
        jobs[tag] = job
        job.start()
    }

    fun launch(tag: String, block: suspend () -> Unit) = launchRequest(tag, block)

    /**
     * Called after each request completes, once its tag has left jobs.
     */
    open fun onJobFinished() {}

    /**
     * Subclasses subscribe to the bus events they need for the owner's lifetime.
     */
    open fun observeEvents(lifecycleOwner: LifecycleOwner) {}
}
