/*
 * Base screen that inflates the layout from getLayoutId, forces the light theme, then runs
 * initView, initListener and onContentReady in that order, so listeners can rely on initialized
 * views. It also caches views found by ID, hides the keyboard and, on back, reopens the root
 * activity class when this is the task's last screen.
 */
package app.base

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

abstract class BaseActivity : AppCompatActivity(), ViewSetup {

    private val viewCache = mutableMapOf<Int, View>()
    open fun onContentReady() {}

    abstract fun getRootActivityClass(): Class<*>?
    abstract fun getPageTitle(): String
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These screens always use the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        setContentView(getLayoutId())

        initView()
        initListener()

        onContentReady()
    }

    /**
     * 隐藏键盘
     */
    open fun hideKeyboard() {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputManager.isActive) {
            inputManager.hideSoftInputFromWindow(window.decorView.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Applies a freshly defaulted Configuration each time resources are requested, so the screen
     * ignores system settings such as font scale.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    override fun onBackPressed() {
        hideKeyboard()
        // When a root class is given and this is the last activity in its task, that class is
        // started before finishing, so back returns to it instead of leaving the app.
        if (getRootActivityClass() != null && isTaskRoot) {
            val intent = Intent(this, getRootActivityClass())
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    open fun findViewCached(id: Int): View? {
        // Only non-null results are cached, so a missing ID is looked up again on every call.
        return viewCache[id] ?: findViewById<View?>(id).also {
            if (it != null) viewCache[id] = it
        }
    }

    fun applyTopPadding(view: ViewGroup, extraTop: Int) {
        view.setPadding(0, extraTop, 0, 0)
    }

    /**
     * 让视图增加顶部偏移
     */
    fun applyTopPadding(view: View, extraTop: Int) {
        view.setPadding(0, extraTop, 0, 0)
    }

    open fun clearViews() {
        viewCache.clear()
    }
}
