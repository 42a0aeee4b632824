package app.ui.callback

import cn.ixrelia.ju.ellatia.R
import f.i.a.a.b_2

class ErrorCallback : b_2() {
    /**
     * Returns the layout resource shown for the error state.
     */
    public override fun e(): Int {
        return R.layout.callback_error
    }
}
