package app.ellatia.ui.news

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseViewModel
import app.ellatia.ui.news.adapter.HomeItemAdapter
import app.news.viewmodel.HomeFragmentViewModel
import app.news.viewmodel.HomeItemViewModel
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.bumptech.glide.request.SingleRequest
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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

/** The news tab: one tab per category of launch_config, each page listing its own category's articles. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @get:Rule
    val server = ServerRule()

    /**
     * Expected values come from stubs/server/data.json rather than literals, so the tests follow
     * whatever that file holds.
     */
    private val categories = File("stubs/server/data.json").reader().use { Gson().fromJson(it, JsonObject::class.java) }
        .getAsJsonArray("categories").map { it.asJsonObject }

    private lateinit var activity: AppCompatActivity
    private lateinit var home: HomeFragment
    /**
     * Set by page() to the page fragment last selected. aFailedLoadKeepsTheListAndReportsIt reads
     * that page's view model through it.
     */
    private lateinit var fragment: Fragment

    private fun idle(millis: Long) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * Polls up to 200 times, each with 50 ms of looper and real time, so it gives up silently
     * after about 10 s. The assertion that follows then reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            if (done()) return
            idle(50)
        }
    }

    /**
     * Collects the text of visible TextViews depth-first, in child order. Hidden subtrees are
     * skipped, so the result matches what is on screen.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun articles(index: Int) = categories[index].getAsJsonArray("articles").map { it.asJsonObject }

    /**
     * By default, loading counts as done once the tab layout has one tab per category.
     * noCategoriesShowNoTabs passes its own condition, because zero tabs would already hold before
     * anything loads.
     */
    private fun start(loaded: () -> Boolean = { activity.findViewById<TabLayout>(R.id.home_tab_layout).tabCount == categories.size }) {
        home = HomeFragment()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        // commitNow attaches the fragment synchronously, so its view exists before waiting starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        waitFor(loaded)
    }

    /** The page at [index], shown, with its first load done and its rows laid out. */
    private fun page(index: Int): Pair<SmartRefreshLayout, RecyclerView> {
        activity.findViewById<ViewPager2>(R.id.home_view_pager).setCurrentItem(index, false)
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so this lookup
        // assumes item ids equal positions.
        fragment = home.childFragmentManager.findFragmentByTag("f$index")!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_home_news)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Extra idling after the first row appears gives the rest of the first load time to bind.
        idle(500)
        // Measured and laid out by hand at 1080 by 1920 so the list has child rows for getChildAt
        // and for scrolling.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout) to list
    }

    @Test
    fun tabsShowEachCategory() {
        start()
        val tabs = activity.findViewById<TabLayout>(R.id.home_tab_layout)
        // Tab titles are compared with the categories in the data file's order.
        assertEquals(categories.map { it["theme"].asString }, texts(tabs))
        val title = { i: Int -> tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title) }
        activity.findViewById<ViewPager2>(R.id.home_view_pager).setCurrentItem(1, false)
        idle(200)
        // Selecting page 1 makes its tab title larger than tab 0's and shows its subtitle image.
        assertTrue(title(1).textSize > title(0).textSize)
        assertEquals(View.VISIBLE, tabs.getTabAt(1)!!.customView!!.findViewById<View>(R.id.iv_tab_subtitle).visibility)
    }

    @Test
    fun noCategoriesShowNoTabs() {
        // server.serve edits the served JSON before start; here it removes every category one by
        // one.
        server.serve { getAsJsonArray("categories").run { while (size() > 0) remove(0) } }
        // ViewModelProvider(home) returns the fragment's own HomeFragmentViewModel, so the test
        // waits on the same LiveData the fragment fills.
        start { ViewModelProvider(home)[HomeFragmentViewModel::class.java].homePage.value != null }
        assertEquals(0, ViewModelProvider(home)[HomeFragmentViewModel::class.java].homePage.value!!.we_article_news_classify.size)
        assertEquals(0, activity.findViewById<TabLayout>(R.id.home_tab_layout).tabCount)
    }

    @Test
    fun twoCategoriesShowTheirOwnArticles() {
        start()
        for (index in 0..1) {
            val (_, list) = page(index)
            // The first load brings at most ten rows. For example, a category with 14 articles
            // shows 10 rows and one with 6 shows 6.
            assertEquals(minOf(10, articles(index).size), list.adapter!!.itemCount)
            // The first visible text of the first row is the first article's summary.
            assertEquals(articles(index)[0]["summary"].asString, texts(list.getChildAt(0))[0])
        }
    }

    @Test
    fun loadMoreAppendsTheNextPageAndStopsAtTheEnd() {
        start()
        val (refresh, list) = page(0)
        val total = articles(0).size
        // The category must span exactly two pages of ten: the first load-more fills the list and
        // the next returns nothing. For example, with 14 articles the list goes from 10 to 14
        // rows.
        assertTrue(total in 11..20)
        // autoLoadMore returns true when it actually starts a load-more.
        assertTrue(refresh.autoLoadMore())
        waitFor { list.adapter!!.itemCount == total }
        idle(1000)
        assertEquals(total, list.adapter!!.itemCount)
        // The third page is empty: the footer says so and no further load-more starts.
        assertTrue(refresh.autoLoadMore())
        idle(1500)
        assertEquals(total, list.adapter!!.itemCount)
        val nothing = activity.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing)
        assertTrue(texts(refresh).contains(nothing))
        // Once the footer shows there is nothing more, autoLoadMore returns false and starts no
        // request.
        assertTrue(!refresh.autoLoadMore())
    }

    @Test
    fun aFailedLoadKeepsTheListAndReportsIt() {
        start()
        val (refresh, list) = page(0)
        server.server.stop()
        val state = ViewModelProvider(fragment)[HomeItemViewModel::class.java].refreshState
        assertTrue(refresh.autoRefresh())
        waitFor { state.value == BaseViewModel.RefreshState.REFRESH_FAILED }
        // The refresh ends as failed (the header shows it) and the list keeps what it had.
        assertEquals(BaseViewModel.RefreshState.REFRESH_FAILED, state.value)
        idle(500)
        // The ten rows of the first load remain after the failed refresh.
        assertEquals(10, list.adapter!!.itemCount)
    }

    /** The addresses of the pictures that [row] shows, as Glide was last asked to load them. */
    private fun shownPictures(row: View): List<Any> =
        listOf(R.id.iv_image, R.id.iv_content_1, R.id.iv_content_2, R.id.iv_content_3).map { row.findViewById<View>(it) }
            .filter { it.isShown }
            .mapNotNull { it.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as SingleRequest<*>? }
            .mapNotNull { request -> SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(request) }

    @Test
    fun rowsScrolledDownAndBackShowOnlyTheirOwnPictures() {
        start()
        val (_, list) = page(0)
        val adapter = list.adapter as HomeItemAdapter
        // The first page must include articles with zero, one, two and three or more pictures, so
        // every row layout gets scrolled through.
        assertEquals(setOf(0, 1, 2, 3), adapter.data.map { it.images.size.coerceAtMost(3) }.toSet())
        // A short screen, so that rows are recycled for other articles on the way.
        list.layout(0, 0, 1080, 500)
        // Forty steps of 100 px down, then forty back up, on a 500 px list. Rows leave the screen
        // and their holders are rebound to other articles in both directions.
        for (step in (0 until 40).map { 100 } + (0 until 40).map { -100 }) {
            list.scrollBy(0, step)
            for (row in (0 until list.childCount).map { list.getChildAt(it) }) {
                val article = adapter.data[list.getChildAdapterPosition(row)]
                // Each row's visible image views must hold Glide requests for exactly its own
                // article's first three image URLs, in order. Any extra or missing URL fails, with
                // the summary as the message.
                assertEquals(article.summary, article.images.take(3).map { it.image_url }, shownPictures(row))
            }
        }
    }

    @Test
    fun aTapOpensTheArticleInTheWebScreen() {
        start()
        val (_, list) = page(1)
        // Taps the first row of the second page.
        list.getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // The web screen gets the article's out_url, not its summary or images.
        assertEquals(articles(1)[0]["out_url"].asString, intent.getStringExtra(WebViewActivity.EXTRA_URL))
    }
}
