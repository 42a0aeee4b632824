/*
 * Runs application startup. It registers the page router and pre-initializes the push and share
 * SDK on every launch, then holds back the remaining SDK setup until the private agreement is
 * signed. initOnMainProcess adds the logger switch, ApplicationSetup and the refresh-layout
 * defaults, while initOnOtherProcess does nothing. initAll runs from onCreate when the agreement
 * is already signed, and from initAfterAgreementSigned otherwise. Inside initAll, the WebView
 * data-directory suffix is set before the X5 settings and the share SDK are initialized, and
 * warming the WebView pool waits until the thread's message queue is idle.
 */
package app.startup

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import app.base.BaseAppInitializer
import app.base.BaseApplication
import app.device.util.ChannelReader
import app.device.util.EllaTiaRouter
import app.location.LocationHelper
import app.network.Logger
import app.network.setup.ApplicationSetup
import app.ellatia.widget.EllatiaFooter
import app.push.UmengManager
import app.router.PageRouter
import app.ui.callback.EmptyCallback
import app.webview.WebViewPool
import cn.ixrelia.ju.ellatia.R
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

object AppInitializer : BaseAppInitializer() {

    private fun initAll(application: Application) {
        setWebViewDataSuffix()
        //init x5
        initTbsSettings(application)
        //init umeng
        initUmeng(application)

        initLoadSir()

        // Registered on the calling thread's queue, so the pool is warmed only after the work
        // already queued there has run.
        Looper.myQueue().addIdleHandler { preInitWebView() }
    }

    /**
     * Returning false tells the MessageQueue to remove this idle handler after its first call, so
     * the pool is pre-initialized once.
     */
    private fun preInitWebView(): Boolean {
        WebViewPool.preinit()
        Logger.d("AppWebViewPool", "preInit")
        return false
    }


    private fun initTbsSettings(application: Application) {
        val map = HashMap<String, Any>()
        // Both options are switched on in the map handed to QbSdk.
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
    }

    private fun initSmartRefresh() {
        // Function references stand in for the creator interfaces; the header, footer and
        // initializer become the defaults for refresh layouts built afterwards.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(::createRefreshHeader)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(::createRefreshFooter)
        SmartRefreshLayout.setDefaultRefreshInitializer(::initRefreshLayout)
    }

    private fun setWebViewDataSuffix() {
        // Only on API 28 and up, and only in a process whose name differs from the package name,
        // is the process name used as the WebView data-directory suffix, so that process's WebView
        // data is kept apart from the main process's data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(BaseApplication.CONTEXT)
            val packageName = BaseApplication.CONTEXT.packageName
            if (packageName != processName && processName != null)
                WebView.setDataDirectorySuffix(processName)
        }
    }

    override fun onCreate(application: BaseApplication) {
        PageRouter.register(EllaTiaRouter)

        // Pre-init uses the app key and the SDK module's app_name string as the default channel;
        // the full init in initUmeng reads the real channel from ChannelReader.
        val umengKey = application.getString(R.string.ummeng_app_key)
        val umengDefaultChannel = application.getString(com.umeng.R.string.app_name)
        UmengManager.preInit(application, umengKey, umengDefaultChannel)

        if (isPrivateAgreementSigned(application)) {
            initAll(application)
        }
    }

    override fun initOnMainProcess(application: BaseApplication) {
        // Logging is enabled only when the log_enable string is exactly "true"; any other value
        // disables it.
        Logger.setLoggerEnable(application.getString(R.string.log_enable) == "true")

        ApplicationSetup.init(application)

        initSmartRefresh()

      if (isPrivateAgreementSigned(application)) {
            initLater(application)
        }
    }

    private fun initLoadSir() {
        // EmptyCallback is the only callback registered on LoadSir's default builder.
        LoadSir.beginBuilder()
                .addCallback(EmptyCallback())
                .commit()
    }


    private fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return EllatiaFooter(context)
    }

    private fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        // The classic header takes its accent color from colorAccent.
        return ClassicsHeader(context).setAccentColor(
                ContextCompat.getColor(
                        context,
                        R.color.colorAccent
                )
        )
    }


    private fun initRefreshLayout(context: Context, layout: RefreshLayout) {
        // Applied to every new refresh layout: load-more is off, the header moves the content with
        // it, and the footer does not.
        layout.setEnableScrollContentWhenLoaded(true)
                .setEnableHeaderTranslationContent(true)
                .setEnableClipHeaderWhenFixedBehind(true)
                .setEnableLoadMore(false)
                .setEnableFooterTranslationContent(false)
    }

    override fun initOnOtherProcess(application: BaseApplication) {
        //do nothing
    }

    /**
     * Runs the setup that onCreate skips when the agreement is not yet signed at launch.
     */
    override fun initAfterAgreementSigned() {
        // BaseApplication.CONTEXT is passed wherever an Application is expected, so it must be the
        // Application instance. The location update runs only on this path, after the agreement is
        // signed.
        initAll(BaseApplication.CONTEXT)
        //init x5
        initTbsSettings(BaseApplication.CONTEXT)
        //update location
        LocationHelper.updateLocation()

        initLater(BaseApplication.CONTEXT)
    }

    private fun getUserAgent(): String {
        var userAgent = ""
        // Falls back to the http.agent system property when the X5 call throws.
        userAgent = try {
            WebSettings.getDefaultUserAgent(BaseApplication.CONTEXT)
        } catch (e: Exception) {
            System.getProperty("http.agent")
        }
        // an escaped copy is built, but the unescaped user agent is returned
        val sb = StringBuffer()
        var i = 0
        val length = userAgent.length
        while (i < length) {
            val c = userAgent[i]
            if (c.toInt() > 31 && c.toInt() < 127) {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.toInt()))
            }
            i++
        }
        return userAgent

    }

    private fun initLater(application: Application) {
    }


    /**
     * Scans the running processes for the current pid; it returns null when the context is null or
     * no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) {
            return null
        }
        val manager = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    private fun initUmeng(application: Application) {
        val umengKey = application.getString(R.string.ummeng_app_key)
        val umengChannel = ChannelReader.getChannel()
        val umengPushKey = application.getString(R.string.ummeng_push_secert)
        val weixinAppKey = application.getString(R.string.weixin_key)
        val weixinAppSecret = application.getString(R.string.weixin_secert)
        // The authority is the package name plus ".fileprovider", so the package "com.example"
        // gives "com.example.fileprovider". PushUrlHandler is handed over as the function to call
        // with push target URLs.
        val fileProviderAuthority = application.packageName + ".fileprovider"
        UmengManager.init(application, umengKey, umengChannel, umengPushKey, weixinAppKey, weixinAppSecret, fileProviderAuthority, PushUrlHandler)
    }
}
