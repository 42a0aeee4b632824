package app.ui.callback

import cn.ixrelia.ju.ellatia.R
import f.i.a.a.b_2

class EmptyCallback : b_2() {
    /**
     * Returns the layout resource shown for the empty state.
     */
    public override fun e(): Int {
        return R.layout.callback_empty
    }
}
