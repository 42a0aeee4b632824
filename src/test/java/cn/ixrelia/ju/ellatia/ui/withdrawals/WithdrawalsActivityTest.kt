/*
 * Runs the withdrawals activity under Robolectric against responses from ServerRule. open() starts
 * the activity and pumps the main looper until the option grid has items, then lays the grid out
 * so that option() can reach its view holders. One test checks the hint, the six options and that
 * a single option stays selected after two taps. The other follows the records link into the
 * records activity and checks that each back button finishes its screen.
 */
package cn.ixrelia.ju.ellatia.ui.withdrawals

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The withdrawals screen with withdrawal/config from the server stand-in, and its records screen. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalsActivityTest {

    @get:Rule
    val server = ServerRule()

    private fun open(): Pair<WithdrawalsActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(WithdrawalsActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_withdrawals)
        // The loop waits at most 100 rounds of 50 ms looper time plus 50 ms real sleep. The sleep
        // gives work outside the paused main looper time to finish. On timeout the loop ends
        // quietly and the assertions fail instead.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (grid.adapter!!.itemCount > 0) break
            Thread.sleep(50)
        }
        // The grid is measured and laid out explicitly so that holders for all six positions are
        // bound before option() looks them up.
        grid.measure(1080, 1920)
        grid.layout(0, 0, 1080, 1920)
        return activity to grid
    }

    /**
     * Throws on !! when no holder is bound at that position.
     */
    private fun RecyclerView.option(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun optionsShowAndOneStaysSelectedAfterTwoTaps() {
        val (activity, grid) = open()
        assertEquals("每日可提现一次，到账时间1-3个工作日。", activity.findViewById<TextView>(R.id.tv_hint).text.toString())
        assertEquals(6, grid.adapter!!.itemCount)
        assertEquals("0.3元", grid.option(0).findViewById<TextView>(R.id.tv_money).text.toString())
        assertEquals("新人", grid.option(0).findViewById<TextView>(R.id.tv_num).text.toString())

        grid.option(1).performClick()
        grid.option(3).performClick()
        // Selection is read from tv_money's selected state. Tapping 1 and then 3 must leave only
        // position 3 selected, giving [3].
        val selected = (0 until 6).filter { grid.option(it).findViewById<View>(R.id.tv_money).isSelected }
        assertEquals(listOf(3), selected)
    }

    @Test
    fun recordsLinkOpensTheRecordsAndBackCloses() {
        val (activity, _) = open()
        activity.findViewById<View>(R.id.tv_tx_recode).performClick()
        // Robolectric records the requested intent without launching it, so the test builds the
        // records activity from that intent itself.
        val intent = shadowOf(activity).nextStartedActivity
        val records = Robolectric.buildActivity(WithdrawalsRecodeActivity::class.java, intent).setup().get()
        assertEquals("提现记录", records.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(5, records.findViewById<RecyclerView>(R.id.rv_withdrawals_recode).adapter!!.itemCount)
        records.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(records.isFinishing)
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
