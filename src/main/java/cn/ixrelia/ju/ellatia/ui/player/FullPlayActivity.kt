package cn.ixrelia.ju.ellatia.ui.player

import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity
import kotlinx.android.synthetic.main.activity_full_play.*
import q.a.a.a.c_2
import q.a.a.a.e_2
import q.a.a.a.k_2
import q.a.a.a.m_2
import q.a.a.a.n_2
import xyz.doikki.videocontroller.StandardVideoController

class FullPlayActivity : BaseAppActivity() {
    override fun getPageName(): String = ""

    override fun getLayoutId(): Int = R.layout.activity_full_play

    override fun initView() {
        mVideoView.p()
        adaptCutoutAboveAndroidP()
        val extras = intent.extras
        // Extras may be missing, in which case a null URL is passed to the player.
        mVideoView.setUrl(extras?.getString("path"))
        mController = StandardVideoController(this)
        val completeView = c_2(this)
        mController.a(completeView)
        val errorView = e_2(this)
        mController.a(errorView)
        val prepareView = k_2(this)
        mController.a(prepareView)
        val controlbar = m_2(this)
        controlbar.findViewById<View>(R.id.back).setOnClickListener { v ->
            finish()
        }
        mController.a(controlbar)
        val bottomView = n_2(this)
        // The fullscreen button is hidden on this page, so the total-time label gets a 16f right
        // margin.
        bottomView.findViewById<View>(R.id.fullscreen).setVisibility(View.GONE)
        (bottomView.findViewById<View>(R.id.total_time)
            .layoutParams as LinearLayout.LayoutParams).rightMargin = q.a.b.e.c_2.a(this, 16f)
        mController.a(bottomView)
        val lockView = q.a.a.a.g_2(this)
        mController.a(lockView)
        // All components are added to the controller before it is attached, and playback starts
        // only after that.
        mVideoView.setVideoController(mController)
        mVideoView.start()
    }

    override fun bindData() {
    }

    override fun onBackPressed() {
        // Back closes the page only when mController.e() returns false; otherwise the controller
        // consumes the press.
        if (!mController.e()) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoView.u()
    }

    override fun onPause() {
        super.onPause()
        mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView.v()
    }

    /**
     * Assigned in initView, so onBackPressed must not run before initView.
     */
    private lateinit var mController: StandardVideoController

    /**
     * 9.0以上适配刘海屏，允许内容延伸到短边刘海区域
     */
    private fun adaptCutoutAboveAndroidP() {
        // The cutout mode field exists from API 28 on, and the attributes must be reassigned to
        // the window for the change to apply.
        if (Build.VERSION.SDK_INT >= 28) {
            val lp = this.window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this.window.attributes = lp
        }
    }
}
