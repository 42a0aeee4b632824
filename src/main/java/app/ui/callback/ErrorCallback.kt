/*
 * LoadSir callback that shows the callback_error layout as its view.
 */
package app.ui.callback

import cn.ixrelia.ju.ellatia.R
import com.kingja.loadsir.callback.Callback

class ErrorCallback : Callback() {
    public override fun onCreateView(): Int {
        return R.layout.callback_error
    }
}
