package app.network.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.ixrelia.ju.ellatia.R

/**
 * A dialog built from getLayoutId(); setupViews runs once the layout is set.
 */
abstract class BaseDialog : Dialog {

    constructor(context: Context?) : super(context, R.style.DialogNoTranslucent)

    constructor(context: Context?, themeResId: Int) : super(context, themeResId)

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setupViews()
    }

    open fun setupViews() {}

    /**
     * Centres the dialog at most of the screen's width, its height following the content.
     */
    protected fun prepareContent() {
        window?.let {
            it.setGravity(Gravity.CENTER)
            it.setLayout((context.resources.displayMetrics.widthPixels * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
