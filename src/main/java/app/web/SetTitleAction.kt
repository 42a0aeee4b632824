/*
 * Shows the title reported through the dispatcher in the activity's tv_title view, replacing any
 * earlier text.
 */
package app.web

import android.widget.TextView
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity

/**
 * 设置Activity标题
 */
class SetTitleAction(
    private val activity: WebViewActivity
) : (String) -> Unit {
    override fun invoke(title: String) {
        setTitle(title)
    }

    private fun setTitle(title: String) {
        activity.findViewById<TextView>(R.id.tv_title).text = title
    }
}
