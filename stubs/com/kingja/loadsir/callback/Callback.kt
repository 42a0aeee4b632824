// Stand-in for LoadSir (com.kingja.loadsir): a state page, given by the layout it shows.
package com.kingja.loadsir.callback

import java.io.Serializable

abstract class Callback : Serializable {
    /** The layout resource shown for this state. */
    protected abstract fun onCreateView(): Int
}
