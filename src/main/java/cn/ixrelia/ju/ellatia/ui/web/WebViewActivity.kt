/*
 * Shows a web page in a WebViewManager that is taken from WebViewPool when the activity is built
 * and returned in onDestroy. initView applies the full-screen choice and binds the manager to the
 * layout container. bindData then loads the URL, posts the origin URI, sets the title and
 * subscribes to bus events tied to this activity's lifecycle. Back presses are offered to the
 * page's script first, then move through web history, and two presses within 500 ms close the
 * page. The companion functions give outside callers access to full-screen switching, file
 * choosing and the jump-out launcher for a given instance.
 */
package cn.ixrelia.ju.ellatia.ui.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.network.view.ViewUtils
import cn.ixrelia.ju.ellatia.R
import app.event2.BackInterceptEvent
import app.event2.ConfigWebPageIdEvent
import app.event2.CloseWebPageEvent
import app.event2.RefreshWebPageEvent
import app.event2.UrlEvent
import app.event2.UserLoginEvent
import app.event2.UserLogoutEvent
import app.event2.WebShareEvent
import app.account.model.WebShareContent
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity
import app.web.WebViewBinder
import app.device.util.ShareDataHelper
import app.device.util.ShareHelper
import app.webview.WebViewManager
import app.webview.WebViewPool
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.umeng.socialize.ShareAction
import com.gyf.immersionbar.ImmersionBar

/**
 * Hosts a pooled WebViewManager. Bus events are filtered by pageTag or webTag, so only the page
 * they target reacts.
 */
class WebViewActivity : BaseAppActivity() {

    /**
     * Holds the time of the last back press that went to web history. The next press is compared
     * with it to detect a quick double press.
     */
    private var lastBackClickTime = 0L

    /**
     * Set only by BackInterceptEvent. While it is true, every back press is handed to the page's
     * script and the activity does not move.
     */
    private var needInterceptBack: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun getPageName(): String {
        return "Web页"
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    companion object {

        const val EXTRA_TITLE = "EXTRA_TITLE"

        const val EXTRA_ORIGIN_URI = "EXTRA_ORIGIN_URI"

        const val EXTRA_NEED_ORIGIN_UA = "EXTRA_NEED_ORIGIN_UA"

        const val EXTRA_NEED_FULL_SCREEN = "EXTRA_NEED_FULL_SCREEN"

        const val EXTRA_URL = "EXTRA_URL"

        fun onFullScreenRequest(activity: WebViewActivity, fullScreen: Boolean) {
            activity.switchFullScreen(fullScreen)
        }

        fun onFileChooser(
            activity: WebViewActivity,
            valueCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ) {
            activity.checkShowFileChooser(valueCallback, fileChooserParams)
        }

        /**
         * 获取向外跳转的启动器
         */
        fun getJumpOutLauncher(activity: WebViewActivity): ActivityResultLauncher<Intent> {
            return activity.jumpOutContract
        }
    }


    /**
     * Registered in a property initializer, because the Activity Result API needs registration
     * before the activity starts. handleBackUrl runs whatever result code comes back.
     */
    val jumpOutContract: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            webViewDelegate.handleBackUrl()
        }

    /**
     * 选择图片
     */
    private val choosePictureLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
        // GetContent returns null when the user cancels. The pending callback then gets an empty
        // array, so the page's file request is still answered.
        if (it != null) {
            fileChooseCallBack?.onReceiveValue(arrayOf(it))
        } else {
            fileChooseCallBack?.onReceiveValue(arrayOf())
        }
    }

    /**
     * The pooled instance is held for the activity's whole life and handed back in onDestroy, so
     * nothing should touch it after that.
     */
    private val webViewDelegate: WebViewManager = WebViewPool.acquire()

    private var url = ""

    private var shareAction: ShareAction? = null

    private var fileChooseCallBack: ValueCallback<Array<Uri>>? = null

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            setResult(Activity.RESULT_OK)
            // The close button calls the base back handling directly, which skips script
            // interception and web history.
            super.onBackPressed()
        }
        switchFullScreen(intent.getBooleanExtra(EXTRA_NEED_FULL_SCREEN, false))
        initWebView()

    }

    private fun initWebView() {
        val needUseOriginUa = intent.getBooleanExtra(EXTRA_NEED_ORIGIN_UA, false)
        val webViewContainer = findViewById<FrameLayout>(R.id.webview_container)
        webViewDelegate.bind(
            this,
            this,
            needUseOriginUa,
            webViewContainer,
            WebViewBinder(this)
        )
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun shouldInterceptBack(): Boolean {
        if (needInterceptBack) {
            // Invokes the page's clickBackEvent script. The page can later post a
            // BackInterceptEvent with goBackNow to let the back press proceed.
            webViewDelegate.invokeJs("clickBackEvent")
        }
        return needInterceptBack
    }


    override fun bindData() {
        // Without EXTRA_URL nothing is loaded, and url stays empty.
        intent.getStringExtra(EXTRA_URL)?.let { url ->
            this.url = url
            webViewDelegate.loadUrl(url)
        }

        intent.getStringExtra(EXTRA_ORIGIN_URI)?.let { uri ->
            LiveEventBus.get(UrlEvent::class.java).post(UrlEvent(uri))
        }

        intent.getStringExtra(EXTRA_TITLE)?.let { title ->
            findViewById<TextView>(R.id.tv_title).text = title
        }
        // Each observer is bound to this activity as lifecycle owner, so the subscriptions end
        // with it.
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            webViewDelegate.reloadCurrentPage()
        }
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            webViewDelegate.reloadCurrentPage()
        }
        LiveEventBus.get(BackInterceptEvent::class.java).observe(this) {
            if (it.pageTag == webViewDelegate.pageTag) {
                needInterceptBack = it.needIntercept
                // goBackNow goes through onBackPressed, which checks needInterceptBack again. With
                // needIntercept false, normal back handling runs. With it true, the script is
                // invoked once more.
                if (it.goBackNow) {
                    onBackPressed()
                }
            }
        }
        LiveEventBus.get(WebShareEvent::class.java).observe(this) {
            if (it.pageTag == webViewDelegate.pageTag) {
                initShareBtn(it.webShareContent, it.shareNow)
            }
        }
        LiveEventBus.get(RefreshWebPageEvent::class.java).observe(this) {
            // Reload and close match on webTag, which ConfigWebPageIdEvent assigns when its pageTag
            // matches this page.
            if (webViewDelegate.webTag == it.pageID) {
                webViewDelegate.reloadCurrentPage()
            }
        }
        LiveEventBus.get(ConfigWebPageIdEvent::class.java).observe(this) {
            if (it.pageTag == webViewDelegate.pageTag) {
                webViewDelegate.webTag = it.pageID
            }
        }
        LiveEventBus.get(CloseWebPageEvent::class.java).observe(this) {
            if (webViewDelegate.webTag == it.pageID) {
                finish()
            }
        }
    }


    override fun onBackPressed() {
        if (shouldInterceptBack()) {
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // Example: a press at t=1000 steps back in history and records 1000. A press at t=1300 is
        // under 500 ms later and closes the activity. A press at t=1600 would take another history
        // step instead.
        if (currentTimeMillis - lastBackClickTime < 500L) {
            super.onBackPressed()
        } else {
            lastBackClickTime = currentTimeMillis
            val canGoBack = webViewDelegate.goBack()
            if (canGoBack) {
                // Once history has moved back, the close button is shown so the user can leave in
                // one tap.
                findViewById<ImageView>(R.id.iv_close)?.let {
                    ViewUtils.visible(it)
                }
            } else {
                // With no history left, the page closes with RESULT_OK.
                setResult(Activity.RESULT_OK)
                super.onBackPressed()
            }
        }
    }


    override fun onDestroy() {
        // The manager is returned to the pool before the base class tears down the activity.
        WebViewPool.release(webViewDelegate)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webViewDelegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        webViewDelegate.onResume()
    }


    private fun switchFullScreen(fullScreen: Boolean) {
        if (fullScreen) {
            // Full screen hides the title bar. Both modes reset the bar helper before applying
            // their own setup.
            ViewUtils.gone(findViewById(R.id.title_container))
            // Both branches reset the bar helper before applying the new bar setup.
            ImmersionBar.with(this).reset()
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
        } else {
            ViewUtils.visible(findViewById(R.id.title_container))
            ImmersionBar.with(this).reset()
            // initImmersionBar from the base class restores the default status bar setup.
            initImmersionBar()
        }
    }

    private fun initShareBtn(webShareContent: WebShareContent, shareNow: Boolean) {
        findViewById<ImageView>(R.id.iv_share)?.let {
            ViewUtils.visible(it)
        }
        // Each WebShareEvent rebuilds shareAction. The click listener reads the field when tapped,
        // so it always shares the newest content.
        shareAction = ShareDataHelper.getUMShareAction(this, webShareContent)
        findViewById<ImageView>(R.id.iv_share)?.setOnClickListener {
            shareAction?.let {
                ShareHelper.show(it, supportFragmentManager)
            }

        }
        // shareNow opens the share panel at once, without waiting for a tap.
        if (shareNow) {
            shareAction?.let {
                ShareHelper.show(it, supportFragmentManager)
            }
        }
    }


    private fun checkShowFileChooser(
        valueCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        // The callback is kept until the picker returns, and a later request replaces it.
        fileChooseCallBack = valueCallback
        //上传图片
        val acceptTypes = fileChooserParams.acceptTypes
        val acceptType = acceptTypes?.get(0) ?: "*/*"
        val typePrefix = if (acceptType.isEmpty()) {
            "*/*"
        } else {
            acceptType
        }
        choosePictureLauncher.launch(typePrefix)
    }


}
