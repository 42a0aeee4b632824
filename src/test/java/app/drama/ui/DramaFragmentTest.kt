package app.drama.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config2.AccountRepository
import app.net.repository.AccountRepository as AccountRemoteRepository
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.ui.drama.DramaRecodeActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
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

/** The drama tab: the wallet of the logged-in user, loaded on start and again on pull-to-refresh. */
@RunWith(RobolectricTestRunner::class)
class DramaFragmentTest {

    @get:Rule
    val server = ServerRule()

    private val data = File("stubs/server/data.json").reader().use { Gson().fromJson(it, JsonObject::class.java) }

    @After
    fun logout() = AccountRepository.logout()

    /**
     * Advances the paused main looper in 50 ms steps while also sleeping in real time. This lets
     * both posted UI work and server responses land. For example, 1500 gives 30 steps, about 1.5 s
     * of each.
     */
    private fun idle(millis: Long) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    @Test
    fun theWalletShowsAndPullToRefreshReloadsIt() {
        runBlocking { AccountRemoteRepository.requestLogin("drama-code", "0") }
        val drama = DramaFragment()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() so that the fragment's AppCompat views inflate under it.
        val activity = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, drama).commitNow()
        idle(1500)
        val gold = drama.requireView().findViewById<TextView>(R.id.tv_gold_value)
        assertEquals(data["new_user_gold_coin"].asInt.toString(), gold.text.toString())

        // Blanking the text first means the second assertion proves the refresh wrote the value
        // again, rather than the old text surviving.
        gold.text = ""
        drama.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        idle(1500)
        assertEquals(data["new_user_gold_coin"].asInt.toString(), gold.text.toString())

        val grid = drama.requireView().findViewById<RecyclerView>(R.id.rv_drama_list).layoutManager as GridLayoutManager
        assertEquals(3, grid.spanCount)
        drama.requireView().findViewById<View>(R.id.tv_drama_recode_more).performClick()
        assertEquals(DramaRecodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
