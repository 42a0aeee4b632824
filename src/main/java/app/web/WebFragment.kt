/*
 * Shows one web tab. newInstance stores the address in the arguments, initView binds a pooled
 * WebViewManager into the layout's container, and bindData then loads that address. The manager is
 * taken from WebViewPool on first access and follows the fragment's resume and pause. onDestroy
 * returns it to the pool. MainActivity reaches the manager and the result launcher through the
 * companion's accessors.
 */
package app.web

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import app.ellatia.ui.BaseAppFragment
import app.webview.WebViewManager
import app.webview.WebViewPool
import cn.ixrelia.ju.ellatia.R

/**
 * 首页的 Web 标签页：从 WebViewPool 取一个 WebViewManager，加载标签的目标地址，
 * 加载、错误和进度视图由 FragmentBinder 绑定的动作切换
 */
class WebFragment : BaseAppFragment() {

    companion object {

        const val EXTRA_URL = "EXTRA_URL"

        /**
         * The address travels in the arguments bundle, so it is still there when the fragment is
         * recreated from saved state.
         */
        fun newInstance(url: String): WebFragment {
            return WebFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_URL, url)
                }
            }
        }

        /**
         * Reading the lazy property here means a call made before the fragment has used its
         * manager takes one from the pool.
         */
        fun getWebViewManager(fragment: WebFragment): WebViewManager {
            return fragment.webViewManager
        }

        /**
         * 获取向外跳转的启动器
         */
        fun getJumpOutLauncher(fragment: WebFragment): ActivityResultLauncher<Intent> {
            return fragment.jumpOutLauncher
        }
    }

    /**
     * Taken from the pool on first use and handed back to it in onDestroy.
     */
    private val webViewManagerLazy = lazy(WebViewManagerProvider)
    private val webViewManager: WebViewManager by webViewManagerLazy

    /**
     * Registered during construction, because result launchers must exist before the fragment
     * starts.
     */
    private val jumpOutLauncher: ActivityResultLauncher<Intent> = ActivityResultLauncherProducer(this)()

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    override fun getPageName(): String {
        return "Web页"
    }

    override fun initView() {
        // requireView throws if the view is not created yet, so binding must happen from initView
        // or later.
        webViewManager.bind(
            requireActivity(),
            viewLifecycleOwner,
            false,
            requireView().findViewById<FrameLayout>(R.id.webview_container),
            FragmentBinder(this)
        )
    }

    override fun bindData() {
        // If there are no arguments or no EXTRA_URL, nothing is loaded.
        arguments?.getString(EXTRA_URL)?.let { url ->
            webViewManager.loadUrl(url)
        }
    }

    override fun onResume() {
        super.onResume()
        webViewManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        webViewManager.onPause()
    }

    override fun onDestroy() {
        // The check stops onDestroy from pulling a manager out of the pool only to release it
        // again when the fragment never used one.
        if (webViewManagerLazy.isInitialized()) {
            WebViewPool.release(webViewManager)
        }
        super.onDestroy()
    }
}
