package cn.ixrelia.ju.ellatia.ui

import app.base.ui.LoadingBaseActivity
import app.config2.AppConfigManager
import app.ellatia.widget.ViewAlphaHelper
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * The app's screens: initView, then setListener, then the status bar, the grey page and bindData.
 */
abstract class BaseAppActivity : LoadingBaseActivity() {

    abstract fun getPageName(): String

    abstract fun bindData()

    open fun setListener() {}

    /**
     * The screen that back opens when this one is the last in its task; null just leaves.
     */
    open fun getBackPage(): Class<*>? = MainActivity::class.java

    open fun needImmersionBar(): Boolean = true

    /**
     * Whether this screen turns grey when the app config asks for it.
     */
    open fun needGray(): Boolean = false

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun getPageTitle(): String = getPageName()

    override fun getRootActivityClass(): Class<*>? = getBackPage()

    override fun initListener() {
        setListener()
    }

    override fun onContentReady() {
        if (needImmersionBar()) {
            initImmersionBar()
        }
        if (needGray() && AppConfigManager.getOpenGrey() == true) {
            ViewAlphaHelper.getInstance().setAlpha(window.decorView, 0f)
        }
        bindData()
    }

    fun dismissLoading() = hideLoading()
}
