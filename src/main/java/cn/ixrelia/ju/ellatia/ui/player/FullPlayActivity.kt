/*
 * Plays one video full screen from the "path" string extra. It builds a StandardVideoController
 * from completion, error, prepare, title, bottom-control and gesture components, attaches it to
 * mVideoView and starts playback. The video view follows the activity lifecycle: it pauses in
 * onPause, resumes in onResume and is released in onDestroy. mController is assigned only in
 * initView, so onBackPressed depends on initView having run first.
 */
package cn.ixrelia.ju.ellatia.ui.player

import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity
import kotlinx.android.synthetic.main.activity_full_play.*
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.util.PlayerUtils
import xyz.doikki.videocontroller.StandardVideoController

class FullPlayActivity : BaseAppActivity() {
    override fun getPageName(): String = ""

    override fun getLayoutId(): Int = R.layout.activity_full_play

    override fun initView() {
        // Full screen is entered before the cutout mode is set and before the URL and controller
        // are attached.
        mVideoView.startFullScreen()
        adaptCutoutAboveAndroidP()
        val extras = intent.extras
        // If there are no extras or no "path" key, null is passed as the URL.
        mVideoView.setUrl(extras?.getString("path"))
        mController = StandardVideoController(this)
        val completeView = CompleteView(this)
        mController.addControlComponent(completeView)
        val errorView = ErrorView(this)
        mController.addControlComponent(errorView)
        val prepareView = PrepareView(this)
        mController.addControlComponent(prepareView)
        val titleView = TitleView(this)
        // The title bar's back button closes the page directly and does not check the controller's
        // lock state, unlike onBackPressed.
        titleView.findViewById<View>(R.id.back).setOnClickListener { v ->
            finish()
        }
        mController.addControlComponent(titleView)
        // The fullscreen toggle is hidden because the page is already full screen. The total-time
        // label gets a 16dp right margin, and the cast assumes its parent is a LinearLayout.
        val bottomView = VodControlView(this)
        bottomView.findViewById<View>(R.id.fullscreen).setVisibility(View.GONE)
        (bottomView.findViewById<View>(R.id.total_time)
            .layoutParams as LinearLayout.LayoutParams).rightMargin = PlayerUtils.dp2px(this, 16f)
        mController.addControlComponent(bottomView)
        val gestureView = GestureView(this)
        mController.addControlComponent(gestureView)
        // The controller is attached only after all its components are added, and then playback
        // starts.
        mVideoView.setVideoController(mController)
        mVideoView.start()
    }

    override fun bindData() {
    }

    override fun onBackPressed() {
        // Back closes the page only when mController.isLocked() returns false; otherwise the controller
        // consumes the press.
        if (!mController.isLocked()) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoView.release()
    }

    override fun onPause() {
        super.onPause()
        mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView.resume()
    }

    /**
     * This is lateinit, so any access before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mController: StandardVideoController

    /**
     * 9.0以上适配刘海屏，允许内容延伸到短边刘海区域
     */
    private fun adaptCutoutAboveAndroidP() {
        // The cutout mode field exists only from API 28. The window attributes are read, changed
        // and assigned back so that the window applies the new mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = this.window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this.window.attributes = lp
        }
    }
}
