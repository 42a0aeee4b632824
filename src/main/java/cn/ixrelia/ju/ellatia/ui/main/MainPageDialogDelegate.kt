/*
 * Hooks into a host activity's lifecycle and, on each resume, chooses between a delayed clipboard
 * check and an interstitial ad. The flags isAdClose, isAdRequest and isUpDataShow carry that
 * choice from one resume to the next. The host can read or reset isAdClose and isUpDataShow
 * through the accessors at the end.
 */
package cn.ixrelia.ju.ellatia.ui.main

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import app.base.BaseApplication
import app.event.AppForegroundEvent
import app.device.util.ClipBoardUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import e.b.a.a.G.main.checkClipboardDelayed
import e.b.a.a.G.main.showInterAdDelayed
import kotlinx.coroutines.launch

class MainPageDialogDelegate(
    val activity: AppCompatActivity
) : LifecycleObserver {

    private var isAdClose = false
    private var isAdRequest = false


    private var lastClipContent: ClipBoardUtil.TokenDecryptResult? = null


    private var tokenType: ClipBoardUtil.TokenType? = null


    private var isUpDataShow = false


    private fun checkClipBoard() {
        activity.lifecycleScope.launchWhenResumed {
            // Set before the check so that later resumes skip the clipboard branch in
            // onActivityResume.
            isAdClose = true
            lastClipContent = null
            checkClipboardDelayed()
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate() {
        LiveEventBus.get(AppForegroundEvent::class.java).observe(activity) {
            // Each return to the foreground sets the app-wide check state to 1. The observer is
            // bound to the activity, so it stops when the activity is destroyed.
            BaseApplication.clipboardCheckState = 1
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        if (!isAdClose) {
            checkClipBoard()
        } else if (isAdRequest) {
            showInterAd()
        }
    }

    private fun showInterAd() {
        activity.lifecycleScope.launch {
            showInterAdDelayed()
            // Runs after the delayed ad call returns and marks isUpDataShow only if isAdClose
            // holds.
            if (isAdClose && !isUpDataShow) {
                isUpDataShow = true
            }
        }
    }

    fun setLastClipContent(content: ClipBoardUtil.TokenDecryptResult?) {
        lastClipContent = content
    }

    fun isUpDataShowSet(): Boolean = isUpDataShow

    fun setUpDataShow(show: Boolean) {
        isUpDataShow = show
    }

    fun isAdCloseSet(): Boolean = isAdClose

    fun setAdClose(close: Boolean) {
        isAdClose = close
    }
}
