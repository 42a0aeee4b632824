/*
 * Shows a full-screen intro of four swipeable pages. Its last page has a tap area that saves the
 * app's version code and then opens the main screen if the user is logged in, or login if not,
 * closing this screen. An inner adapter with a fixed page count feeds a view holder that picks one
 * image per position.
 */
package cn.ixrelia.ju.ellatia.ui.guide

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity
import cn.ixrelia.ju.ellatia.ui.main.MainActivity

import app.network.DeviceInfo
import app.common.network.storage.prefs.savePreference
import app.config2.AccountRepository
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class GuideActivity : BaseAppActivity() {
    override fun initImmersionBar() {
        // Hides both the status and navigation bars for the full-screen pages.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    override fun initView() {
        findViewById<ViewPager2>(R.id.view_pager).apply {
            // ViewPager2 takes a RecyclerView adapter, and each page is one item.
            adapter = GuideAdapter()
        }
    }

    override fun bindData() {

    }

    override fun getPageName() = "新功能介绍页"

    override fun getLayoutId() = R.layout.activity_guide

    inner class GuideAdapter: RecyclerView.Adapter<GuideViewHolder>() {
        override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
            holder.bindPage(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
            // attachToRoot is false because the RecyclerView adds the view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_guide_page,parent,false)
            return GuideViewHolder(view)
        }

        override fun getItemCount(): Int {
            // Fixed at four, matching the four positions bindPage handles; raising it would leave
            // extra pages showing a recycled image.
            return 4
        }
    }

    inner class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder and reused across rebinds.
         */
        private val imageView by lazy { itemView.findViewById<ImageView>(R.id.image_view) }
        private val clickSpan by lazy { itemView.findViewById<View>(R.id.click_span) }

        fun bindPage(position: Int) {
            when(position) {
                0 -> {
                    imageView.setImageResource(R.drawable.bkg_guide_1)
                }
                1 -> {
                    imageView.setImageResource(R.drawable.bkg_guide_2)
                }
                2 -> {
                    imageView.setImageResource(R.drawable.bkg_guide_3)
                }
                3 -> {
                    imageView.setImageResource(R.drawable.bkg_guide_4)
                }
            }
            // Only position 3 shows the tap area, and its listener is set again on each bind.
            if(position == 3) {
                clickSpan.visibility = View.VISIBLE
                clickSpan.setOnClickListener {
                    // Written before navigating, so the value is saved whichever screen follows.
                    this@GuideActivity.savePreference(
                        LAST_SHOW_GUIDE_VERSION_KEY,DeviceInfo.versionCode(this@GuideActivity))
                    if (AccountRepository.isLoggedIn()) {
                        startMainActivity()
                    }else {
                        jumpOut2Login()
                    }
                }
            } else {
                // A holder recycled from the last page hides the click area again.
                clickSpan.visibility = View.GONE
            }
        }
    }

    companion object {
        const val NEED_GUIDE_KEY = "NEED_GUIDE"
        const val LAST_SHOW_GUIDE_VERSION_KEY = "PREF_LAST_SHOW_GUIDE_VERSION"
    }

    private fun jumpOut2Login() {
        startActivity(Intent(this, LoginActivity::class.java))
        // Finishing removes the guide from the back stack, so Back from login does not return
        // here.
        finish()
    }

    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and clears the activities
        // above it instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        // Called right after startActivity so the fade animations apply to this transition.
        overridePendingTransition(R.anim.alpha_to_opaque, R.anim.alpha_to_transparent)
        finish()
    }
}
