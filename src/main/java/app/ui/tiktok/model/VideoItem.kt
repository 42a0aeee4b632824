package app.ui.tiktok.model

import org.json.JSONArray

/**
 * One video of the short-video feed. A video is known by its address, so its key is the URL.
 */
class VideoItem(
    @JvmField val title: String,
    @JvmField val coverUrl: String,
    @JvmField val url: String
) {
    @JvmField
    val key: String = url

    companion object {
        /** Reads the feed's JSON array of {"title", "coverUrl", "url"} objects. */
        @JvmStatic
        fun parseVideos(json: String): ArrayList<VideoItem> {
            val array = JSONArray(json)
            val videos = ArrayList<VideoItem>(array.length())
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                videos.add(VideoItem(item.optString("title"), item.optString("coverUrl"), item.getString("url")))
            }
            return videos
        }
    }
}
