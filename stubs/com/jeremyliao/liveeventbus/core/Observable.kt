// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus): the channel of one event class, handed on
// to an androidx LiveData. Like the library, an observer only gets events posted after it subscribed,
// and a lifecycle observer gets them from onCreate until onDestroy.
package com.jeremyliao.liveeventbus.core

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class Observable<T> internal constructor() {
    private val liveData = MutableLiveData<T>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var version = 0
    private val wrappers = mutableMapOf<Observer<in T>, Observer<T>>()

    fun post(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value)
        } else {
            mainHandler.post { setValue(value) }
        }
    }

    /** Queued on the main thread, so events arrive in the order they were posted. */
    fun postOrderly(value: T) {
        mainHandler.post { setValue(value) }
    }

    private fun setValue(value: T) {
        version++
        liveData.value = value
    }

    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        observeForever(observer)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    removeObserver(observer)
                }
            }
        })
    }

    fun observeForever(observer: Observer<T>) {
        if (wrappers.containsKey(observer)) return
        val startVersion = version
        val wrapper = Observer<T> { if (version > startVersion) observer.onChanged(it) }
        wrappers[observer] = wrapper
        liveData.observeForever(wrapper)
    }

    fun removeObserver(observer: Observer<T>) {
        wrappers.remove(observer)?.let { liveData.removeObserver(it) }
    }
}
