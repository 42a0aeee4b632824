/*
 * Opens MainActivity on the Player tab and drives the local-video scan against a fake media store
 * registered under MediaStore.AUTHORITY. It checks the listed videos, the result toast, that every
 * cursor handed out is closed, the loading dialog when storage is refused, and the tap into
 * FullPlayActivity. grantStorage runs before each test, so scans are allowed and the provider
 * starts empty; the refusal test revokes the permission itself. Scans wait 1.6 s in real time
 * because the result is posted after a delay. The @After hook destroys the MainActivity instances
 * the tests started.
 */
package app.local.player

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.model.MainPageTabType
import app.ui.tiktok.destroyStartedMains
import app.ui.tiktok.startMainOnTab
import app.ui.tiktok.urlOf
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import cn.ixrelia.ju.ellatia.ui.player.FullPlayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class LocalVideoFragmentTest {

    /** The device's media store: the videos a test inserts; no thumbnails. It keeps the cursors it hands out. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Shared by all queries, so rows inserted before a scan are exactly what the scan finds.
         */
        private val videos = mutableListOf<ContentValues>()
        /**
         * Holds every cursor returned by query, so the test can check afterwards that the scan
         * closed them all.
         */
        val cursors = mutableListOf<Cursor>()
        override fun onCreate() = true
        /**
         * Returns the URI it was given rather than a row URI. Null values insert nothing and
         * return null.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = values?.let { videos.add(it); uri }
        /**
         * Rows follow the caller's projection: _ID gets the 1-based insert order, and other
         * columns get the inserted value or null. For example, querying (_ID, DATA) gives (2,
         * path) for the second video. Queries on the thumbnails URI get the columns with no rows.
         */
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(projection).apply {
                if (uri != MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI)
                    videos.forEachIndexed { i, v -> addRow(projection!!.map { if (it == MediaStore.Video.Media._ID) i + 1 else v.get(it) }) }
            }.also { cursors += it }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @get:Rule
    val server = ServerRule()

    @After
    fun close() = destroyStartedMains()

    private lateinit var activity: MainActivity
    private lateinit var mediaStore: MediaStoreProvider

    @Before
    fun grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers a new provider instance under the media authority, so each test's inserts
        // start from none.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Every video is stored with a DURATION of 5000 ms; the tests vary only the path.
     */
    private fun addVideo(path: String) {
        RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Video.Media.DATA, path); put(MediaStore.Video.Media.DURATION, 5000) })
    }

    /** Opens the local tab and taps scan; returns the list once the result toast is due (a real 1.5 s delay). */
    private fun scan(): RecyclerView {
        activity = startMainOnTab(MainPageTabType.Player)
        activity.findViewById<View>(R.id.btn_scan_video).performClick()
        ShadowLooper.idleMainLooper()
        // Idle, wait past the 1.5 s delay in real time, then idle again so the delayed toast and
        // list update run.
        Thread.sleep(1600)
        ShadowLooper.idleMainLooper()
        return activity.findViewById(R.id.rv_videos)
    }

    /** The text of the latest (blankj, custom-view) toast. */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun scanListsTheVideosInTheMediaStore() {
        addVideo("/sdcard/Movies/trip.mp4")
        addVideo("/sdcard/Movies/party.mp4")
        val list = scan()
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("扫描完成", toast())
        // Requires at least one query, so the all() check cannot pass on an empty list.
        assertTrue(mediaStore.cursors.isNotEmpty() && mediaStore.cursors.all { it.isClosed })
    }

    @Test
    fun refusedStoragePermissionClosesTheLoadingBox() {
        // With the permission denied, the scan asks for it, which shows up as a started activity
        // for result.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity = startMainOnTab(MainPageTabType.Player)
        activity.findViewById<View>(R.id.btn_scan_video).performClick()
        ShadowLooper.idleMainLooper()
        // The loading dialog is already showing while the permission request is pending.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Answers the request as the system would, with every requested permission denied, through
        // the names and results extras.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
        ShadowLooper.idleMainLooper()
        assertFalse(loading.isShowing)
    }

    @Test
    fun scanWithoutVideosSaysSo() {
        val list = scan()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals("暂未发现本地视频", toast())
    }

    @Test
    fun tapOpensTheFullScreenPlayerAndBackClosesIt() {
        addVideo("/sdcard/Movies/trip.mp4")
        val list = scan()
        // Tapping the first row starts the full-screen player for that video.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FullPlayActivity::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(FullPlayActivity::class.java, intent).setup().get()
        val video = player.findViewById<VideoView>(R.id.mVideoView)
        // The VideoView's url, read through urlOf, is the DATA path inserted above.
        assertEquals("/sdcard/Movies/trip.mp4", urlOf(video))
        assertTrue(video.isFullScreen)
        // Back from full screen finishes the player activity.
        player.onBackPressed()
        assertTrue(player.isFinishing)
    }
}
