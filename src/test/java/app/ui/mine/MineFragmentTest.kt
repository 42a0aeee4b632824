package app.ui.mine

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.config2.AccountRepository
import app.net.repository.AccountRepository as AccountRemoteRepository
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.ui.withdrawals.WithdrawalsActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The mine tab for a user the server stand-in logged in, and for nobody. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @get:Rule
    val server = ServerRule()

    private val data = File("stubs/server/data.json").reader().use { Gson().fromJson(it, JsonObject::class.java) }

    private lateinit var activity: AppCompatActivity
    private lateinit var mine: MineFragment

    @After
    fun logout() = AccountRepository.logout()

    private fun idle(millis: Long) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun start() {
        mine = MineFragment()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        idle(2000)
    }

    private fun text(id: Int) = mine.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun theTabShowsTheUserWalletAndServices() {
        runBlocking { AccountRemoteRepository.requestLogin("mine-code", "0") }
        val user = AccountRepository.getUserInfo()!!
        start()
        assertEquals(user.nickname, text(R.id.tv_user_name))
        assertTrue(text(R.id.tv_expiration_date).endsWith(user.invite_code))
        assertFalse(mine.requireView().findViewById<View>(R.id.btn_login).isShown)
        assertEquals(data["new_user_gold_coin"].asInt.toString(), text(R.id.tv_my_gold_value))
        val services = mine.requireView().findViewById<RecyclerView>(R.id.rv_mine_service)
        val titles = data["my_page"].asJsonObject["icons"].asJsonArray.map { it.asJsonObject["title"].asString }
        assertEquals(titles.size, services.adapter!!.itemCount)
        services.measure(1080, 1920)
        services.layout(0, 0, 1080, 1920)
        assertEquals(titles, (0 until services.childCount).flatMap { texts(services.getChildAt(it)) })

        // The invite code is copied.
        mine.requireView().findViewById<View>(R.id.tv_renewal).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(user.invite_code, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The first service ("ellatia://withdraw") opens the withdrawals screen.
        services.getChildAt(0).performClick()
        assertEquals(WithdrawalsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggedOutTheLoginButtonShows() {
        start()
        assertTrue(mine.requireView().findViewById<View>(R.id.btn_login).isShown)
        assertFalse(mine.requireView().findViewById<View>(R.id.tv_user_name).isShown)
        assertFalse(mine.requireView().findViewById<View>(R.id.tv_expiration_date).isShown)
    }

    @Test
    fun loggingOutTurnsTheHeaderBack() {
        runBlocking { AccountRemoteRepository.requestLogin("mine-code-2", "0") }
        start()
        assertTrue(mine.requireView().findViewById<View>(R.id.tv_user_name).isShown)
        AccountRepository.logout()
        idle(500)
        assertTrue(mine.requireView().findViewById<View>(R.id.btn_login).isShown)
        assertFalse(mine.requireView().findViewById<View>(R.id.tv_user_name).isShown)
    }
}
