package app.base.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import cn.ixrelia.ju.ellatia.R

/**
 * The spinner that loading screens show while a request runs.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
