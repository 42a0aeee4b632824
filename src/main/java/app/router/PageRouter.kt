package app.router

import android.content.Context
import cn.briletia.gumpert.common.router.BaseRouter
import cn.briletia.gumpert.common.router.RouterFlags

/**
 * Opens pages through the router registered at start. Returns false when nothing was opened.
 */
object PageRouter {

    private var router: BaseRouter? = null

    fun register(router: BaseRouter) {
        this.router = router
    }

    fun open(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return router?.redirect(context, url) ?: false
    }

    /**
     * An in-app web page.
     */
    fun openWebPage(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return router?.redirect(context, url, RouterFlags.FLAG_SHOW_IN_APP) ?: false
    }

    /**
     * A third-party page, shown with the original user agent.
     */
    fun openUrl(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return router?.redirect(context, url, RouterFlags.FLAG_THIRD_PARTY_PAGE) ?: false
    }
}
