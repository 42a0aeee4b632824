/*
 * Update prompt dialog, centered at full width and driven by UpData.status. onCreate inflates the
 * layout and sets up the window and close button; showUpdate then shows the dialog in the chosen
 * mode and points the download icon at UpdateManager. Each dismissal posts
 * UpdateDialogDismissedEvent on LiveEventBus.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.account.model.UpData
import app.config2.AppConfigManager
import app.device.util.UpdateManager
import app.event2.UpdateDialogDismissedEvent
import app.network.view.ViewUtils
import app.ellatia.widget.ViewAlphaHelper
import cn.ixrelia.ju.ellatia.R
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 提示更新弹窗
 * 0：没有更新版本
 * 1：提示更新非强制
 * 2：强制更新
 */
class UpdateDialog(context: Context) : Dialog(context, R.style.DialogNoTranslucent) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_updata)
        setupWindow()
    }

    /**
     * 设置弹窗模式
     * @param data
     */
    fun showUpdate(data: UpData) {
        // Status 0 shows nothing but posts the same UpdateDialogDismissedEvent that the dismiss listener posts.
        // Listeners get one event on every path.
        when (data.status) {
            0 -> {
                LiveEventBus.get(UpdateDialogDismissedEvent::class.java).post(UpdateDialogDismissedEvent())
            }
            1 -> {
                // On first call, show() runs onCreate, so the layout exists before the views below
                // are looked up.
                this.show()
                findViewById<TextView>(R.id.tv_updata_content).text = data.content
                // Back and outside taps are off, which leaves the close icon, wired in
                // setupWindow, as the only way out.
                this.setCancelable(false)
                findViewById<ImageView>(R.id.iv_download).setOnClickListener {
                    UpdateManager.instance.startDownload(context)
                }
            }
            2 -> {
                this.show()
                findViewById<TextView>(R.id.tv_updata_content).text = data.content
                val ivClose = findViewById<ImageView>(R.id.iv_close)
                // With the close icon hidden, nothing in the dialog dismisses it; the download
                // icon starts the download but leaves the dialog open.
                ViewUtils.hide(ivClose)
                // Neither Back nor a tap outside closes a forced update.
                this.setCancelable(false)
                findViewById<ImageView>(R.id.iv_download).setOnClickListener {
                    UpdateManager.instance.startDownload(context)
                }
            }
            else -> {
            }
        }
    }

    private fun setupWindow() {
        // setCancelable(false) in showUpdate later turns this off again in both modes that show
        // the dialog.
        setCanceledOnTouchOutside(true)
        val window = window
        var decorView: View? = null
        if (window != null) {
             decorView = window.decorView
        }
        // A null or false setting falls to the else branch and gives full opacity.
        if (AppConfigManager.getOpenGrey() == true) {
            ViewAlphaHelper.getInstance().setAlpha(decorView, 0f)
        } else {
            ViewAlphaHelper.getInstance().setAlpha(decorView, 1f)
        }
        window!!.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        // This lookup works because setupWindow runs after setContentView in onCreate.
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        setOnDismissListener { dialog: DialogInterface? ->
            LiveEventBus.get(UpdateDialogDismissedEvent::class.java).post(UpdateDialogDismissedEvent())
        }
    }
}
