/*
 * Runs the WeChat login screen. A tap asks the view model for WeChat auth, and a successful auth
 * result becomes a login call carrying the current channel. A successful login then opens either
 * the page named in the launching intent or the main screen. The view model's LiveData drives the
 * loading view and the error toasts.
 */
package cn.ixrelia.ju.ellatia.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.briletia.gumpert.common.shape.view.ShapeTextView
import app.base.BaseViewModel.LoadState
import app.model.ApiResult
import app.toast.mtoast
import cn.ixrelia.ju.ellatia.R
import app.config2.AccountRepository
import app.config2.AppConfigManager
import app.base.ui.LoadingBaseActivity
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import e.b.a.a.G.login.LoginViewModel
import e.b.a.a.G.login.loginInitChannel

class LoginActivity : LoadingBaseActivity() {

    companion object {
        /**
         * When the boolean extra is true, the class stored under this key in the launching intent
         * is opened after login instead of the main screen.
         */
        const val KEY_TARGET_CLASS = "extra_target_class"
        const val KEY_SHOULD_JUMP_AFTER_LOGIN = "EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN"
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun getPageTitle(): String {
        return "登录页"
    }

    override fun initView() {
        findViewById<ShapeTextView>(R.id.btn_login_weixin).setOnClickListener {
            loginViewModel.sendWxAuth(this)
        }
        // Resolves the channel that is sent along with the login request
        lifecycleScope.launchWhenResumed {
            loginInitChannel()
        }
    }

    override fun initListener() {
        // A successful auth starts the login at once, paired with whatever channel has been
        // resolved so far; a cancelled or failed one only shows its message.
        loginViewModel.authResultLiveData.observe(this) {
            // The result's message must equal this text exactly to count as success.
            if (it.message == "微信登录成功") {
                loginViewModel.loginByWx(it.authCode, channel)
            } else {
                mtoast(it.message)
            }
        }
        loginViewModel.loginResultLiveData.observe(this) {
            when (it) {
                is ApiResult.Success -> {
                    mtoast("登录成功")
                    AppConfigManager.refreshTabInfo()
                    // A login that a page asked for opens that page, with the extras it was given.
                    if (intent.getBooleanExtra(KEY_SHOULD_JUMP_AFTER_LOGIN, false)) {
                        // putExtras copies every extra of the launching intent, both keys above
                        // included, so the target page receives whatever its caller passed in.
                        startActivity(Intent(this, intent.getSerializableExtra(KEY_TARGET_CLASS) as Class<*>).putExtras(intent))
                        finish()
                        return@observe
                    }
                    val intent = Intent(this, MainActivity::class.java)
                    // Together these flags bring an existing MainActivity forward and drop the
                    // activities above it, instead of stacking a second copy.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                    finish()
                }

                is ApiResult.Error -> {
                    mtoast(it.exception.msg)
                }
            }
        }
        loginViewModel.stateLiveData.observe(this) {
            when (it) {
                // Every state other than IS_LOADING hides the loading view.
                LoadState.IS_LOADING -> showLoading()
                else -> hideLoading()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // finish() only schedules the close and does not return, so super.onCreate below still
        // runs, as every onCreate must.
        if (AccountRepository.isLoggedIn()) {
            finish()
        }
        super.onCreate(savedInstanceState)
    }

    private val loginViewModel: LoginViewModel by viewModels()


    private var randomStr = ""
    private var needImageCaptcha = false
    private var needBindPhone = false
    /**
     * Stays empty until setChannel is called, so a login started before then sends the empty
     * value.
     */
    private var channel = ""

    fun setChannel(channel: String) {
        this.channel = channel
    }


}
