package app.ellatia.widget.video.cache

import android.content.Context
import xyz.doikki.videoplayer.player.ProgressManager

/**
 * Remembers how far each feed video was watched, so a video scrolled back to resumes where it was
 * left. The player reads and writes it as its ProgressManager (PlayerRecycler hands it over), and
 * save() writes it to preferences. The pager reports which video has a page; once a scroll settles,
 * videos that no longer have one lose their progress.
 */
class PlaybackProgressStore private constructor(context: Context) : ProgressManager() {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Watched position in ms by video URL. */
    private val progress: MutableMap<String, Long> = HashMap()

    /** Page position by video key, for the videos that have a page. */
    private val pages: MutableMap<String, Int> = HashMap()

    init {
        for ((url, value) in prefs.all) {
            if (value is Long) progress[url] = value
        }
    }

    /** A feed video plays from its own address, which is also the key of its page and progress. */
    fun resolveUrl(url: String): String = url

    fun attach(key: String, position: Int) {
        pages[key] = position
    }

    fun detach(key: String) {
        pages.remove(key)
    }

    /** A scroll that has not settled may still turn back, so nothing is dropped yet. */
    fun previewPosition(position: Int, scrollUp: Boolean) {
    }

    fun commitPosition(position: Int, scrollUp: Boolean) {
        progress.keys.retainAll(pages.keys)
    }

    override fun saveProgress(url: String?, progress: Long) {
        if (url != null) this.progress[url] = progress
    }

    override fun getSavedProgress(url: String?): Long = progress[url] ?: 0L

    /** Replaces what preferences hold with the positions kept now. */
    fun save() {
        val editor = prefs.edit().clear()
        for ((url, value) in progress) editor.putLong(url, value)
        editor.apply()
    }

    companion object {
        private const val PREFS_NAME = "playback_progress"

        @Volatile
        private var instance: PlaybackProgressStore? = null

        @JvmStatic
        fun getInstance(context: Context): PlaybackProgressStore =
            instance ?: synchronized(this) {
                instance ?: PlaybackProgressStore(context.applicationContext).also { instance = it }
            }
    }
}
