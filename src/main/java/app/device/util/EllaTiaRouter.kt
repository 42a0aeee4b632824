/*
 * Turns a URL string into navigation. Network URLs open in the in-app web view after device
 * placeholders are filled in. URLs that start with the app's deep-link scheme are resolved by
 * their host into a CustomUrl action. That action either builds an Intent for the caller to start
 * or performs a side effect such as sharing, dialing, logging out or launching a mini program, and
 * then yields null. redirect reports true only when it actually started an activity. Intents
 * launched from a non-Activity context get FLAG_ACTIVITY_NEW_TASK.
 */
package app.device.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import app.account.model.MainPageTabType
import app.account.model.WebShareContent
import app.base.BaseApplication
import app.config.LegacyAppFlavor
import app.network.Logger
import app.network.StringUtils
import app.network.util.DimensionUtils
import app.toast.ToastUtils as AppToastUtils
import app.config2.AccountRepository
import app.wechat.WxMiniProgramLauncher
import cn.briletia.gumpert.common.router.BaseRouter
import cn.briletia.gumpert.common.router.RouterFlags
import cn.ixrelia.ju.ellatia.BuildConfig
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity
import cn.ixrelia.ju.ellatia.ui.withdrawals.WithdrawalsActivity
import com.blankj.utilcode.util.ToastUtils
import java.util.EnumSet
import java.util.Locale

object EllaTiaRouter : BaseRouter() {
    /**
     * These are literal tokens that appendDeviceParams replaces wherever they appear in the URL
     * text; they are not query keys that get appended.
     */
    private const val SCREEN_WIDTH_PARAM = "_screen_width"
    private const val PLATFORM_PARAM = "_platform"
    private const val UTF8_CHARSET = "UTF-8"

    /**
     * This is read from resources once, when the object is first touched, so
     * BaseApplication.CONTEXT must already be set by then.
     */
    private val DEEPLINK_SCHEME = BaseApplication.CONTEXT.getString(R.string.deep_link_scheme)

    enum class CustomUrl {
        MainPage, Login, Web, Mine, Clear, Share, LaunchMiniProgram, Withdraw, TEL
        ;

        companion object {
            /**
             * Matching ignores case and underscores: host "launch_mini_program" becomes
             * "launchminiprogram" and matches LaunchMiniProgram, and "tel" matches TEL. Any other
             * host gives null.
             */
            fun fromName(name: String): CustomUrl? {
                val statusName = name.lowercase(Locale.ROOT).replace("_", "")
                EnumSet.allOf(CustomUrl::class.java).forEach {
                    if (it.name.lowercase(Locale.ROOT) == statusName) {
                        return it
                    }
                }
                return null
            }
        }
    }

    private fun appendDeviceParams(context: Context, url: String): String {
        return url.replace(SCREEN_WIDTH_PARAM, "${DimensionUtils.getScreenWidth(context)}")
            .replace(PLATFORM_PARAM, "android")
    }

    /**
     * This defaults to showing web URLs inside the app.
     */
    override fun redirect(context: Context, url: String): Boolean {
        return redirect(context, url, RouterFlags.FLAG_SHOW_IN_APP)
    }

    /**
     * Returns false for an empty URL, for a network URL whose flag is neither in-app nor
     * third-party, and for a deep link that yields no intent or throws.
     */
    override fun redirect(context: Context, url: String, flag: RouterFlags): Boolean {
        if (url.isEmpty()) {
            return false
        }

        if (URLUtil.isNetworkUrl(url)) {
            // The web view receives the substituted URL, while EXTRA_ORIGIN_URI keeps the URL
            // exactly as passed in.
            val processedUrl = appendDeviceParams(context, url)
            if (flag == RouterFlags.FLAG_SHOW_IN_APP || flag == RouterFlags.FLAG_THIRD_PARTY_PAGE) {
                val intent = Intent(context, WebViewActivity::class.java).apply {
                    putExtra("EXTRA_URL", processedUrl)
                    putExtra("EXTRA_ORIGIN_URI", url)
                    // Starting an activity from a non-Activity context such as the application
                    // requires a new task, otherwise Android throws.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    if (flag == RouterFlags.FLAG_THIRD_PARTY_PAGE) {
                        putExtra("EXTRA_NEED_ORIGIN_UA", true)
                    }
                }

                context.startActivity(intent)
                return true
            }
        } else if (isDeepLinkUrl(url)) {
            // Failures while parsing or starting the activity, for example no matching activity,
            // are logged and the method falls through to return false.
            try {
                val uri = Uri.parse(url)
                // Side-effect actions (Share, Clear, TEL, LaunchMiniProgram) return a null intent,
                // so redirect reports false even though the action ran.
                getIntentByUrl(context, uri)?.let {
                    context.startActivity(it)
                    return true
                }
            } catch (e: Exception) {
                Logger.e("RedirectUtil", e.message.toString())
            }
        }
        return false
    }

    /**
     * This is a plain prefix test on the raw string, with no parsing.
     */
    private fun isDeepLinkUrl(url: String?) = url != null && url.startsWith(DEEPLINK_SCHEME)

    /**
     * The URI host picks the action and the query parameters carry its arguments. An unknown or
     * missing host shows an upgrade toast and returns null.
     */
    fun getIntentByUrl(context: Context, uri: Uri): Intent? {
        val customUrl = uri.host?.let { CustomUrl.fromName(it) } ?: kotlin.run {
            AppToastUtils.showToast(context, "您当前版本不支持，请升级至最新版本")
            return null
        }
        // Both of these target MainActivity. Reordering brings an existing instance forward
        // instead of stacking a new copy.
        val shouldReorderToFront = customUrl == CustomUrl.MainPage || customUrl == CustomUrl.Mine
        val intent = when (customUrl) {
            CustomUrl.MainPage -> getMainPageIntent(context, uri)
            CustomUrl.Login -> getLogin(context)
            CustomUrl.Web -> getWebIntent(context, uri)
            CustomUrl.Mine -> getMinePageIntent(context)
            // This logs the account out and returns null, so nothing is launched.
            CustomUrl.Clear -> {
                ToastUtils.showShort("清除成功")
                AccountRepository.logout()
                null
            }
            CustomUrl.Share -> {
                showShareDialog(context, uri)
                null
            }
            CustomUrl.LaunchMiniProgram -> {
                launchApplet(context, uri)
                null
            }
            CustomUrl.TEL -> {
                callTel(context, uri)
                null
            }
            CustomUrl.Withdraw -> getWithdrawIntent(context)
            else -> {
                AppToastUtils.showToast(context, "您当前版本不支持此协议，请升级至最新版本")
                null
            }
        }

        // The task flags are applied only when the chosen branch produced an intent.
        return intent?.apply {
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (shouldReorderToFront) {
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }
    }

    /**
     * With SINGLE_TOP and CLEAR_TOP, a running MainActivity receives this intent and the
     * activities above it are cleared. page_url may be null, and reload defaults to false when it
     * is absent.
     */
    private fun getMainPageIntent(context: Context, uri: Uri): Intent {
        return Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("EXTRA_JUMP_TO_TAB", MainPageTabType.DRAMA)

            val pageUrl = uri.getQueryParameter("page_url")
            val reload = uri.getBooleanQueryParameter("reload", false)

            putExtra("EXTRA_RELOAD_URL", pageUrl)
            putExtra("EXTRA_NEED_RELOAD", reload)
        }
    }

    private fun getMinePageIntent(context: Context): Intent {
        return Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("EXTRA_JUMP_TO_TAB", MainPageTabType.MINE)
        }
    }
    private fun getLogin(context: Context): Intent {
        return Intent(context, LoginActivity::class.java)
    }

    /**
     * need_login counts as true only when it parses to the integer 1. A value such as "abc" or a
     * missing parameter gives false via runCatching. When login is required and the user is logged
     * out, LoginActivity is launched instead, carrying WebViewActivity as its target. The URL
     * extras below go onto whichever intent was chosen.
     */
    private fun getWebIntent(context: Context, uri: Uri): Intent {
        var resultIntent = Intent(context, WebViewActivity::class.java)
        try {
            val url = uri.getQueryParameter("url")
            val title = uri.getQueryParameter("title")
            val needLogin = kotlin.runCatching { uri.getQueryParameter("need_login")?.toInt() == 1 }.getOrDefault(false)
            if (needLogin && !AccountRepository.isLoggedIn()) {
                resultIntent = Intent(context, LoginActivity::class.java).apply {
                    putExtra("extra_target_class", WebViewActivity::class.java)
                    putExtra("EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN", true)
                }
            }

            // With an empty url, the intent carries no URL extras at all.
            if (!StringUtils.isEmpty(url)) {
                resultIntent.putExtra("EXTRA_URL", url)
                resultIntent.putExtra("EXTRA_TITLE", title)
                resultIntent.putExtra("EXTRA_ORIGIN_URI", uri.toString())
            }
        }catch (e: Exception) {
        }
        return resultIntent
    }
    private fun getWithdrawIntent(context: Context) = Intent(context, WithdrawalsActivity::class.java)

    /**
     * Missing parameters become empty strings. Type "2" fills only the image URL; any other type
     * builds a link share and uses imgurl as its thumbnail. The dialog is shown only for a
     * FragmentActivity, because it needs supportFragmentManager.
     */
    private fun showShareDialog(context: Context, uri: Uri) {
        val type = uri.getQueryParameter("type") ?: ""
        val title = uri.getQueryParameter("title") ?: ""
        val summary = uri.getQueryParameter("summary") ?: ""
        val imgurl = uri.getQueryParameter("imgurl") ?: ""
        val link = uri.getQueryParameter("link") ?: ""
        val shareContent = WebShareContent().apply {
            if (type == "2") {
                this.imageUrl = imgurl
            }else {
                this.title = title
                this.summary = summary
                this.link = link
                this.thumbUrl = imgurl
            }
        }

        if (context is FragmentActivity) {
            val shareAction = ShareDataHelper.getUMShareAction(context, shareContent)

            if(BuildConfig.FLAVOR == LegacyAppFlavor.JIOJIO.value || BuildConfig.FLAVOR == LegacyAppFlavor.YOUWA.value) {

            } else {
                ShareHelper.show(shareAction, context.supportFragmentManager)
            }
        }
    }

    private fun callTel(context: Context, uri: Uri) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. A
        // missing num yields "tel:" with an empty number.
        val num = uri.getQueryParameter("num") ?: ""
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$num")
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }

    private fun launchApplet(context: Context, uri: Uri) {
        val appName = uri.getQueryParameter("userName") ?: ""
        val originPath = uri.getQueryParameter("path") ?: ""
        // A missing miniProgramType gives 0. A non-numeric value throws NumberFormatException,
        // which redirect catches and logs.
        val type = uri.getQueryParameter("miniProgramType")?.toInt() ?: 0
        WxMiniProgramLauncher.launchMiniProgram(context, appName, originPath, type)
    }
}
