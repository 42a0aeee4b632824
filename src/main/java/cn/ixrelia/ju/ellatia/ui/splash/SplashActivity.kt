/*
 * Chooses the first screen after launch. initView reads the redirect URL and hot-boot flag, then
 * continues directly or through the agreement dialog into acceptPrivacyAndJump. That method loads
 * the saved city, refreshes tab info and calls runSplashJob. runSplashJob compares the stored
 * guide version with the app's version code and picks either the guide or showAd. showAd calls
 * jumpOut, which sends a cold start to the redirect URL, the main page or login, and in every case
 * finishes the splash.
 */
package cn.ixrelia.ju.ellatia.ui.splash

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import app.router.PageRouter
import app.network.DeviceInfo
import app.network.StringUtils
import app.network.view.ViewUtils
import app.network.image.ImageLoader
import app.common.network.storage.prefs.SpUtils
import app.location.LocationHelper
import cn.ixrelia.ju.ellatia.R
import app.config2.AccountRepository
import app.config2.AppConfigManager
import app.startup.AppInitializer
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity
import cn.ixrelia.ju.ellatia.ui.guide.GuideActivity
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import app.agreement.UserAgreementDialog
import app.device.util.UrlPlaceholderReplacer
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar

/**
 *  @描述 ：引导页
 */
class SplashActivity : BaseAppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun getPageName(): String {
        return "开机屏"
    }

    override fun needGray(): Boolean {
        return true
    }

    override fun getBackPage(): Class<*>? {
        return null
    }

    companion object {

        /**
         * When this extra is true, jumpOut opens no next page and only finishes, so the user
         * returns to whatever activity lies beneath.
         */
        const val EXTRA_IS_HOT_BOOT = "extra_is_hot_boot"

        const val EXTRA_REDIRECT_URL = "EXTRA_REDIRECT_URL"
    }

    private var needRedirect = false
    private var isHotBoot = false

    /**
     * 重定向Url，如果不为空，则跳转至该地址
     */
    private var redirectUrl = ""

    override fun initImmersionBar() {
        UrlPlaceholderReplacer.cacheStatusBarHeight(this)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initView() {
        // A missing extra becomes an empty string, so needRedirect is false when no URL was
        // passed. It is read first, because the splash may hand on before bindData() runs.
        redirectUrl = (intent.getStringExtra(EXTRA_REDIRECT_URL))?:""

        needRedirect = !StringUtils.isEmpty(redirectUrl)
        val bgImageView = findViewById<ImageView>(R.id.iv_background)
        ImageLoader.load(bgImageView, R.drawable.bg_splash, ScreenUtils.getScreenWidth())
        isHotBoot = intent.getBooleanExtra(EXTRA_IS_HOT_BOOT, false)
        // Once privacy is agreed, the splash goes on to the guide, the ad and the next page. Otherwise
        // the agreement dialog runs first and continues the same way when it closes.
        if (AppInitializer.isPrivateAgreementSigned(this)) {
            acceptPrivacyAndJump()
        } else {
            showPrivacyDialog()
        }
    }

    override fun bindData() {
    }

    private fun runSplashJob() {
        // The stored version defaults to 0, so a first install always sees the guide. For example,
        // stored 0 with version code 12 opens the guide, and stored 12 with code 12 takes the ad
        // path.
        val lastShowGuide: Int = SpUtils.get(this, GuideActivity.LAST_SHOW_GUIDE_VERSION_KEY, 0)
        if (lastShowGuide < DeviceInfo.getVersionCode(this)) {
            //版本号不一致
            jumpOutToGuide()
        } else {
            showAd()
        }

    }

    private fun jumpOut2Login() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }


    private fun jumpOutToGuide() {
        startActivity(Intent(this, GuideActivity::class.java))
        finish()
    }

    /**
     * 跳转至主页面
     */
    private fun jumpOutToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is reused and the
        // activities above it are removed, instead of a second copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun jumpOut() {
        // On a hot boot all routing is skipped and only the final finish() runs.
        if (!isHotBoot) {
            if (StringUtils.isEmpty(redirectUrl)) {
                val loginState = AccountRepository.isLoggedIn()
                if (loginState) {
                    //已登录
                    //获取最新
                    AppConfigManager.refreshTabInfo()
                    jumpOutToMain()
                } else {
                    //游客
                    jumpOut2Login()
                }
            } else {
                //跳转至重定向地址
                PageRouter.open(this, redirectUrl)
                finish()
            }
        }
        finish()
    }

    /**
     * 同意隐私协议，进入引导页或广告
     */
    private fun acceptPrivacyAndJump() {
        LocationHelper.loadSavedCity()
        //获取最新
        AppConfigManager.refreshTabInfo()
        runSplashJob()
    }

    private fun showAd() {
        jumpOut()
        val adContainer = findViewById<FrameLayout>(R.id.fl_ad)
        ViewUtils.visible(adContainer)
    }

    private fun showPrivacyDialog() {
        val dialog = UserAgreementDialog(this)
        // The listener runs on any dismissal of the dialog, and each dismissal is stored as
        // agreement before the normal flow continues.
        dialog.setOnDismissListener {
            AppInitializer.setPrivateAgreementSigned(this)
            acceptPrivacyAndJump()
        }
        dialog.show()
    }
}
