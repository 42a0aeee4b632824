/*
 * BaseFragment's title and listener hooks are mapped onto getPageName and setListener. In
 * onViewReady, unless needImmersionBar returns false, the status bar is set to getStatusBarColorId
 * with dark icons before bindData runs.
 */
package app.ellatia.ui

import app.base.BaseFragment
import cn.ixrelia.ju.ellatia.R
import com.gyf.immersionbar.ImmersionBar

/**
 * The app's tab pages: initView, then setListener, then the status bar and bindData.
 */
abstract class BaseAppFragment : BaseFragment() {

    abstract fun getPageName(): String

    abstract fun bindData()

    open fun setListener() {}

    open fun getStatusBarColorId(): Int = R.color.white

    open fun needImmersionBar(): Boolean = true

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(getStatusBarColorId())
            .statusBarDarkFont(true)
            .init()
    }

    override fun getPageTitle(): String = getPageName()

    override fun initListener() {
        setListener()
    }

    override fun onViewReady() {
        if (needImmersionBar()) {
            initImmersionBar()
        }
        bindData()
    }
}
