/*
 * Checks that the footer of the drama tab's watch-history list opens DramaRecodeActivity, and that
 * this screen lists six rows from the server data. MainActivity is started on the drama tab with
 * startMainOnTab and ended afterwards by destroyStartedMains.
 */
package cn.ixrelia.ju.ellatia.ui.drama

import androidx.recyclerview.widget.RecyclerView
import app.account.model.MainPageTabType
import app.ui.tiktok.destroyStartedMains
import app.ui.tiktok.startMainOnTab
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The watch history screen, opened from the footer of the drama tab's history list. */
@RunWith(RobolectricTestRunner::class)
class DramaRecodeActivityTest {

    @get:Rule
    val server = ServerRule()

    @After
    fun close() = destroyStartedMains()

    @Test
    fun historyFooterOpensTheWatchHistoryRows() {
        val main = startMainOnTab(MainPageTabType.DRAMA)
        val history = main.findViewById<RecyclerView>(R.id.rv_watch_history).adapter as BaseQuickAdapter<*, *>
        // The footer's first child is the view that takes the click. Robolectric only records the
        // start it makes, so the test reads that intent and builds the screen from it by hand.
        history.footerLayout!!.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(DramaRecodeActivity::class.java, intent).setup().get()
        assertEquals(6, screen.findViewById<RecyclerView>(R.id.rv_drama_recode).adapter!!.itemCount)
    }
}
