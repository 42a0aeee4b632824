/*
 * Shows a vertically paged feed of short videos read from a bundled asset, playing one at a time
 * through a single shared player. initView builds the pager and player, attaches the progress
 * store, fills the list and posts playback of page 0. When a page is selected, TiktokPageListener
 * calls startPlayback. That method finds the page's holder among the pager children, releases the
 * player and gives it the resolved URL, then moves it into the holder's container. Views are
 * looked up through a cache that onDestroyView clears.
 */
package app.ui.tiktok

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ellatia.widget.video.PlayerRecycler
import app.ellatia.widget.video.RenderFactory
import app.ellatia.widget.video.VideoController
import app.ellatia.widget.video.cache.PlaybackProgressStore
import app.ellatia.widget.video.cache.PlayerPool
import app.base.ui.LoadingBaseFragment
import app.feed.pager.VideoPagerAdapter
import app.feed.pager.VideoPagerAdapter.ViewHolder
import app.ui.tiktok.model.VideoItem
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.widget.video.VerticalViewPager
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.util.L
import xyz.doikki.videoplayer.player.VideoView
import java.io.IOException
import java.nio.charset.Charset

class TiktokFragment : LoadingBaseFragment() {
    private val positionKey = "index"
    private var adapter: VideoPagerAdapter? = null
    private var videoController: VideoController? = null


    private val videoList: ArrayList<VideoItem> = ArrayList()
    /**
     * Page whose video is playing. The listener reads it to skip reselection and to report moves
     * to urlResolver.
     */
    internal var currentPosition = 0
    override fun getPageTitle(): String {
        return "短视频"
    }

    private var player: BaseVideoView<*>? = null
    /**
     * Set in initView. The listener and onDestroy dereference it with !!, so they must run after
     * initView.
     */
    internal var urlResolver: PlaybackProgressStore? = null
    private fun initPlayer() {
        player = VideoView(requireContext())
        player?.setLooping(true)
        player?.setRenderViewFactory(RenderFactory.create())
        videoController = VideoController(requireContext())
        player?.setVideoController(videoController)


    }

    private fun initPager() {
        (findViewCached(R.id.mViewPager) as VerticalViewPager).setOffscreenPageLimit(4)
        adapter = VideoPagerAdapter(videoList)
        (findViewCached(R.id.mViewPager) as VerticalViewPager).setAdapter(adapter)
        (findViewCached(R.id.mViewPager) as VerticalViewPager).overScrollMode = View.OVER_SCROLL_NEVER
        (findViewCached(R.id.mViewPager) as VerticalViewPager).setOnPageChangeListener(TiktokPageListener(this))
    }

    internal fun startPlayback(position: Int) {
        // Only attached children are searched. If the target page isn't among them, nothing plays
        // and currentPosition stays unchanged.
        for (i in 0 until (findViewCached(R.id.mViewPager) as VerticalViewPager).childCount) {
            val viewHolder: ViewHolder = (findViewCached(R.id.mViewPager) as VerticalViewPager).getChildAt(i).tag as ViewHolder
            if (viewHolder.position == position) {
                player?.release()
                PlayerRecycler.recycle(player)
                val video = videoList[position]
                val url = urlResolver!!.resolveUrl(video.url)
                L.d("startPlay: position: $position  url: $url")
                player?.setUrl(url)
                // The holder's video view is handed to the controller so its control components
                // follow this page.
                videoController?.addControlComponent(viewHolder.videoView, true)
                // Index 0 puts the player beneath the holder's other children.
                viewHolder.containerView.addView(player, 0)
                player?.start()
                currentPosition = position
                break
            }
        }
    }

    override fun initView() {
        initPager()
        initPlayer()
        urlResolver = PlaybackProgressStore.getInstance(requireContext())
        refreshList(null)
        (findViewCached(R.id.mViewPager) as VerticalViewPager).post(Runnable { startPlayback(0) })
    }

    override fun initListener() {}

    /**
     * Builds a new fragment carrying the position in its arguments; the receiver's own state is
     * untouched.
     */
    fun newInstance(position: Int): TiktokFragment {
        val args = Bundle()
        args.putInt(positionKey, position)
        val fragment = TiktokFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // Persists the store's positions before all pooled players are released.
        urlResolver!!.save()
        PlayerPool.releaseAll(requireContext())
    }

    var cachedVideos: ArrayList<VideoItem>? = null
    private fun loadVideos(context: Context): ArrayList<VideoItem>? {
        try {
            // The asset is parsed once per fragment instance; later calls return the same list
            // object.
            if (cachedVideos == null) {
                val inputStream = context.assets.open("tiktok_data")
                val len = inputStream.available()
                val data = ByteArray(len)
                inputStream.read(data)
                inputStream.close()
                val json = String(data, Charset.forName("UTF-8"))
                cachedVideos = VideoItem.parseVideos(json)
            }
            return cachedVideos
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // On IOException an empty list is returned, so refreshList adds nothing.
        return ArrayList()
    }

    fun refreshList(view: View?) {
        // Appends to videoList, which the adapter holds, so notifying it is enough to show the new
        // items.
        videoList.addAll(loadVideos(requireContext())!!)
        adapter!!.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_midia
    }

    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViews() {
        viewCache.clear()
    }
    /**
     * Returns null before the view exists or after it is destroyed. An id that isn't found is not
     * cached, so the lookup is retried.
     */
    override fun findViewCached(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById<View>(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so a recreated hierarchy is looked up afresh.
        clearViews()
    }
}
