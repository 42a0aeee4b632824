package cn.ixrelia.ju.ellatia.ui.withdrawals

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.ui.drama.DramaRecodeActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The withdrawals screen with the stand-in's withdrawal config, and the records and history screens. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalsActivityTest {

    @get:Rule
    val server = ServerRule()

    private val withdrawal = File("stubs/server/data.json").reader().use { Gson().fromJson(it, JsonObject::class.java) }
        .getAsJsonObject("withdrawal")

    private fun idle(millis: Long) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    @Test
    fun optionsShowAndOneStaysSelected() {
        val activity = Robolectric.buildActivity(WithdrawalsActivity::class.java).setup().get()
        idle(1500)
        assertEquals(withdrawal["explain"].asString, activity.findViewById<TextView>(R.id.tv_hint).text.toString())
        val options = activity.findViewById<RecyclerView>(R.id.rv_withdrawals)
        val amounts = withdrawal["money"].asJsonArray.map { it.asJsonObject["amount"].asString + "元" }
        assertEquals(amounts.size, options.adapter!!.itemCount)
        options.measure(1080, 1920)
        options.layout(0, 0, 1080, 1920)
        val money = { i: Int -> options.getChildAt(i).findViewById<TextView>(R.id.tv_money) }
        assertEquals(amounts, (0 until options.childCount).map { money(it).text.toString() })

        options.getChildAt(1).performClick()
        options.getChildAt(3).performClick()
        assertEquals(listOf(3), (0 until options.childCount).filter { money(it).isSelected })

        activity.findViewById<TextView>(R.id.tv_tx_recode).performClick()
        assertEquals(WithdrawalsRecodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<android.view.View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recordsAndHistoryOpenWithTheirRows() {
        val records = Robolectric.buildActivity(WithdrawalsRecodeActivity::class.java).setup().get()
        assertEquals("提现记录", records.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(5, records.findViewById<RecyclerView>(R.id.rv_withdrawals_recode).adapter!!.itemCount)
        val history = Robolectric.buildActivity(DramaRecodeActivity::class.java).setup().get()
        assertEquals(6, history.findViewById<RecyclerView>(R.id.rv_drama_recode).adapter!!.itemCount)
    }
}
