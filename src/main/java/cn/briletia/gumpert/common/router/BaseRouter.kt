package cn.briletia.gumpert.common.router

import android.content.Context

abstract class BaseRouter {

    /**
     * Opens url; true when a page was opened.
     */
    abstract fun redirect(context: Context, url: String): Boolean

    abstract fun redirect(context: Context, url: String, flag: RouterFlags): Boolean
}
