/*
 * Builds a BottomView that mixes radio buttons with two custom buttons and wires it to a
 * ViewPager. It checks that only radio buttons get pages: the fragments list holds the three pages
 * in order. It also checks that the fifth child, the third radio button, selects page 2 rather
 * than its child index 4.
 */
package app.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.ixrelia.ju.ellatia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomViewTest {

    @Test
    fun buttonsAfterTwoCustomViewsKeepTheirPages() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        // The pager is given an id because it is wired to a FragmentManager, which places page
        // fragments by container id.
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        val bar = BottomView(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(pager); addView(bar) })
        val pages = List(3) { Fragment() }
        bar.addRadioButton("首页", R.drawable.ic_share_wx_friends, fragment = pages[0])
            .addCustomButton(View(activity)) {}
            .addCustomButton(View(activity)) {}
            .addRadioButton("视频", R.drawable.ic_share_wx_friends, fragment = pages[1])
            .addRadioButton("我的", R.drawable.ic_share_wx_friends, fragment = pages[2])
        bar.setupWithViewPager(pager, activity.supportFragmentManager)
        assertEquals(pages, bar.fragments)
        (bar.getChildAt(4) as RadioButton).performClick()
        // Child index 4 counts the two custom views, but the page index 2 does not.
        assertEquals(2, pager.currentItem)
    }
}
