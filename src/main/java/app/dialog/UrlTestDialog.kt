/*
 * A dialog with one URL field: cancel only dismisses, while confirm trims the input and passes it,
 * with the dialog, to the caller's onConfirm.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import cn.ixrelia.ju.ellatia.R

/**
 * 网页测试弹窗：输入一个网址，确认后交给 onConfirm 打开
 */
class UrlTestDialog(
    context: Context,
    themeResId: Int,
    private val onConfirm: (dialog: Dialog, url: String) -> Unit
) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_url_test)
        // The dialog spans the window's width and takes only the height its content needs.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val url = findViewById<EditText>(R.id.et_url).text.toString().trim()
            // An empty field keeps the dialog open.
            if (url.isNotEmpty()) {
                // The dialog is dismissed before the callback runs, so onConfirm receives a dialog
                // that is already closing.
                dismiss()
                onConfirm(this, url)
            }
        }
    }
}
