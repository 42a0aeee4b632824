package app.network.setup

import android.app.Application
import com.blankj.utilcode.util.Utils

object ApplicationSetup {

    /**
     * Hands the application to the utility library (toasts, clipboard, screen sizes), which needs
     * it before any of its calls.
     */
    fun init(application: Application) {
        Utils.init(application)
    }
}
