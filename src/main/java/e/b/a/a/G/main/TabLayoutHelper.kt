/*
 * Binds a TabLayout to a ViewPager2 through TabLayoutMediator. Each tab gets a custom view
 * inflated from item_view_tab, titled from the TabInfo at the same position.
 */
package e.b.a.a.G.main

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.account.model.TabInfo
import cn.ixrelia.ju.ellatia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object TabLayoutHelper {
    val stateSelected = android.R.attr.state_selected;
    
    fun setupTabs(tabInfoList: List<TabInfo>, viewPager: ViewPager2,tabLayout: TabLayout) {
        // The flags turn on auto refresh and turn off smooth scrolling when a tab is clicked.
        TabLayoutMediator(
            tabLayout, viewPager,
            true,
            false
        ) { tab, i ->
            configureTab(tabLayout, tabInfoList, tab, i)
        }.attach()
    }

    private fun configureTab(tabLayout: TabLayout,
        tabInfoList: List<TabInfo>, tab: TabLayout.Tab, i: Int) {
        // i runs over the pager's items, so tabInfoList needs at least that many entries, or this
        // throws IndexOutOfBoundsException.
        val tabView = createTabView(tabLayout, tabInfoList[i])

        tab.customView = tabView
    }

    private fun createTabView(layout: TabLayout,  info: TabInfo): View {
        val tabView =
            LayoutInflater.from(layout.context).inflate(R.layout.item_view_tab, null, false)
        val nameTv = tabView.findViewById<TextView>(R.id.tv_title)
        nameTv.text = info.title
        return tabView
    }
}
