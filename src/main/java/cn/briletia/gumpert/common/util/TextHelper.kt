package cn.briletia.gumpert.common.util

import android.widget.TextView

object TextHelper {

    /**
     * Draws a title in bold.
     */
    fun decorate(textView: TextView?) {
        textView?.paint?.isFakeBoldText = true
        textView?.invalidate()
    }
}
