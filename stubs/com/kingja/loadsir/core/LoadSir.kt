// Stand-in for LoadSir (com.kingja.loadsir): the app-wide set of state pages, built once at start.
package com.kingja.loadsir.core

import com.kingja.loadsir.callback.Callback

class LoadSir private constructor(private val callbacks: List<Callback>) {

    class Builder internal constructor() {
        private val callbacks = mutableListOf<Callback>()

        fun addCallback(callback: Callback): Builder {
            callbacks.add(callback)
            return this
        }

        /** Makes this set the default one. */
        fun commit() {
            default = LoadSir(callbacks.toList())
        }
    }

    companion object {
        /** Nothing registers a page in this app, so the set is only kept. */
        private var default = LoadSir(emptyList())

        @JvmStatic
        fun beginBuilder() = Builder()
    }
}
