/*
 * Setup hooks that the base screens call, views first, then listeners.
 */
package app.base

interface ViewSetup {
    /**
     * 初始化View视图
     * */
    fun initView()

    /**
     * 初始化View监听器
     * */
    fun initListener()
}
