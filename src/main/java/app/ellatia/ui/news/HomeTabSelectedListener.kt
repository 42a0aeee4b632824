/*
 * Restyles custom tab views as the selection changes. The selected tab shows its subtitle image
 * and a bold 18sp title. A deselected tab hides the image and returns to a 13sp title of normal
 * weight. Reselecting a tab changes nothing.
 */
package app.ellatia.ui.news

import android.widget.ImageView
import android.widget.TextView
import app.device.util.DeviceUtils
import app.network.view.ViewUtils
import cn.ixrelia.ju.ellatia.R
import com.google.android.material.tabs.TabLayout

/**
 * Tab 选中后 设置 tab 标题样式
 */
class HomeTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {
        // The safe calls skip tabs that have no custom view or no subtitle image.
        tab.customView?.findViewById<ImageView?>(R.id.iv_tab_subtitle)?.let { ViewUtils.hide(it) }
        tab.customView?.findViewById<TextView?>(R.id.tv_tab_title)?.setTextSize(13.0f)
        // The title view must be present here, or the non-null assertion throws.
        val tvTitle =
            tab.customView?.findViewById<TextView?>(R.id.tv_tab_title)!!
        DeviceUtils.clearBold(tvTitle)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * 字体 大号 并且加粗
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.findViewById<ImageView?>(R.id.iv_tab_subtitle)?.let { ViewUtils.show(it) }
        // `setTextSize(float)` takes scaled-pixel units.
        tab.customView?.findViewById<TextView?>(R.id.tv_tab_title)?.setTextSize(18.0f)
        val tvTitle =
            tab.customView?.findViewById<TextView?>(R.id.tv_tab_title)!!
        DeviceUtils.setBold(tvTitle)
    }
}
