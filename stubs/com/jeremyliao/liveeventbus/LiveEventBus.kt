// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus): one Observable (an androidx LiveData) per
// event class.
package com.jeremyliao.liveeventbus

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.jeremyliao.liveeventbus.core.Observable

object LiveEventBus {
    private val channels = mutableMapOf<Class<*>, Observable<*>>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : LiveEvent> get(eventType: Class<T>): Observable<T> = synchronized(channels) {
        channels.getOrPut(eventType) { Observable<T>() } as Observable<T>
    }
}
