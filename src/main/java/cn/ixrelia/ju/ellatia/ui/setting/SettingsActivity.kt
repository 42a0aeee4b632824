/*
 * Shows the settings page: a fixed title and version, links to web pages, a city picker, and
 * confirmation dialogs for logout and account removal. initView wires the click handlers. bindData
 * shows the account-only views when the user is logged in and subscribes to the view model's city
 * title, its load state and the UserLogoutEvent bus. Logout goes through AccountViewModel, while
 * unregistering calls AccountRepository directly. Tapping the title five times within three
 * seconds opens a URL test dialog.
 */
package cn.ixrelia.ju.ellatia.ui.setting

import android.app.AlertDialog
import android.os.SystemClock
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.base.BaseViewModel.LoadState
import app.config.WebUrls
import app.config2.AccountRepository
import app.dialog.UrlTestDialog
import app.event2.UserLogoutEvent
import app.location.LocationHelper
import app.network.view.ViewUtils.hide
import app.network.view.ViewUtils.show
import app.toast.ToastUtils.showToast
import app.router.PageRouter
import app.viewmodel2.AccountViewModel
import cn.briletia.gumpert.common.shape.view.ShapeTextView
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity
import com.jeremyliao.liveeventbus.LiveEventBus

class SettingsActivity : BaseAppActivity() {

    /**
     * viewModels() creates the AccountViewModel lazily on first access and scopes it to this
     * activity, so it survives configuration changes.
     */
    private val settingsViewModel: AccountViewModel by viewModels()

    override fun getPageName(): String = "设置页"

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "设置"
        // The version label is a fixed string and is not read from the installed package.
        findViewById<TextView>(R.id.tv_current_version).text = "v1.0.0"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        // Each title tap is recorded by continuousClick, which keeps the times of the last five
        // taps.
        findViewById<TextView>(R.id.tv_title).setOnClickListener { continuousClick() }

        findViewById<ShapeTextView>(R.id.tv_logout).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage("是否退出登录?")
                .setPositiveButton("确认") { _, _ ->
                    settingsViewModel.logout()
                    // The page closes right after logout is called and does not wait for its
                    // result.
                    finish()
                }
                .setNegativeButton("取消") { _, _ -> }
                .show()
        }

        findViewById<LinearLayout>(R.id.city_container).setOnClickListener {
            LocationHelper.showCityPicker(this)
        }

        findViewById<LinearLayout>(R.id.service_container).setOnClickListener {
            PageRouter.openWebPage(this, WebUrls.getDisclaimerUrl())
        }

        findViewById<LinearLayout>(R.id.private_container).setOnClickListener {
            PageRouter.openWebPage(this, WebUrls.getUserPermissionUrl())
        }

        findViewById<LinearLayout>(R.id.license_container).setOnClickListener {
            PageRouter.openWebPage(this, WebUrls.getLicenseCenterUrl())
        }

        // Confirming calls AccountRepository.onUserUnregister and does not close the page or
        // involve the view model.
        findViewById<LinearLayout>(R.id.user_unregister_container).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("确定注销账户？")
                .setMessage("注销后您的账户信息将被彻底删除！")
                .setPositiveButton("确认") { _, _ ->
                    AccountRepository.onUserUnregister()
                }
                .setNegativeButton("取消") { _, _ -> }
                .show()
        }
    }

    override fun bindData() {
        // The logout button, unregister row and phone row are shown only here. When the user is
        // not logged in, they keep the visibility set in the layout. A null user info gives a null
        // phone, which shows as empty text.
        if (AccountRepository.isLoggedIn()) {
            show(findViewById<ShapeTextView>(R.id.tv_logout))
            show(findViewById<LinearLayout>(R.id.user_unregister_container))
            show(findViewById<LinearLayout>(R.id.ll_phone))
            findViewById<TextView>(R.id.tv_phone).text = AccountRepository.getUserInfo()?.phone
        }

        // The activity is passed as the owner, so the view model can tie its event handling to
        // this page's lifecycle.
        settingsViewModel.observeEvents(this)

        settingsViewModel.title.observe(this) {
            findViewById<TextView>(R.id.tv_current_city).text = it
        }

        // Any state other than IS_LOADING dismisses the loading indicator.
        settingsViewModel.loadState().observe(this) {
            when (it) {
                LoadState.IS_LOADING -> showLoading()
                else -> dismissLoading()
            }
        }
        // The handler hides the logout button and the phone row but leaves the unregister row
        // visible, then closes the page.
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            showToast(this, "退出登录成功")
            hide(findViewById<ShapeTextView>(R.id.tv_logout))
            hide(findViewById<LinearLayout>(R.id.ll_phone))
            finish()
        }
    }

    /**
     * Index 0 holds the oldest of the last five tap times and the last index holds the newest.
     */
    var mHits = LongArray(5)//连续点击功能需要用到一个数组

    /**
     * 3秒内连续点击5次打开网页测试弹窗
     * */
    private fun continuousClick() {
        // Shifting left drops the oldest time before the newest is stored. For example, taps at
        // 10000, 10500, 11000, 11500 and 12000 ms leave mHits[0] at 10000, which is at least 12000
        // minus 3000 = 9000, so the dialog opens. If the first tap were at 8500, it would not.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        if (mHits[0] >= SystemClock.uptimeMillis() - 3000) {
            // The array is cleared so that a sixth tap cannot reopen the dialog; five fresh taps
            // are needed.
            mHits = LongArray(5)
            Toast.makeText(this, "打开网页测试模式222", Toast.LENGTH_LONG).show()
            // The callback ignores the dialog argument and opens whatever URL was entered.
            UrlTestDialog(this, R.style.DialogNoTranslucent){
                dialog, url ->
                PageRouter.openWebPage(this, url)
            }.show()
        }
    }



}
