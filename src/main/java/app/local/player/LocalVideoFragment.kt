/*
 * Lists the device's local videos and rescans them on demand. At setup the list is filled from
 * DeviceUtils.getVideoList if storage read permission is already held. The scan button shows a
 * loading dialog, empties the adapter, then requests that permission. A denial closes the dialog
 * at once. A grant reloads the list and hands it to ScanResultToast, which closes the dialog and
 * reports the result.
 */
package app.local.player

import android.Manifest
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.LoadingBaseFragment
import app.device.util.DeviceUtils
import app.local.player.adapter.VideoListAdapter
import cn.briletia.gumpert.common.shape.view.ShapeTextView
import cn.ixrelia.ju.ellatia.R
import com.gyf.immersionbar.ImmersionBar
import com.permissionx.guolindev.PermissionX

class LocalVideoFragment : LoadingBaseFragment() {

    /**
     * Created on first access, so initView and the scan path share one adapter instance.
     */
    private val videoAdapter: VideoListAdapter by lazy(VideoAdapterFactory)

    override fun onViewReady() {
        super.onViewReady()
        requireView().findViewById<ShapeTextView>(R.id.btn_scan_video)
                .setOnClickListener(::onScanClick)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_videos).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_videos).adapter = videoAdapter
        // On start, the list is filled only when PermissionX.isGranted returns true for READ_EXTERNAL_STORAGE;
        // otherwise it waits for a scan.
        if (PermissionX.isGranted(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
           videoAdapter.setNewData(DeviceUtils.getVideoList(requireContext()))
        }
    }

    override fun initListener() {

    }

    override fun getLayoutId(): Int = R.layout.fargment_player

    override fun getPageTitle(): String  = "本地视频播放器"

    override fun shouldInitImmersionBar(): Boolean = false

    override fun onPause() {
        super.onPause()
        // Every pause sets the status bar to dark text.
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onScanClick(view: View) {
        this.showLoading()
        // Clearing before the request means a denied scan leaves an empty list rather than the
        // earlier results.
        videoAdapter.reset()
        PermissionX.init(this)
            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            .request(::onPermissionResult)
    }

    private fun onPermissionResult(granted: Boolean, permissions : List<String>, deniedPermissions: List<String>) {
        if (!granted) {
            this.dismissLoading()
            return
        }
        val list = DeviceUtils.getVideoList(requireContext())
        videoAdapter.setNewData(list)
        // The block starts only once the fragment is resumed, for example after the permission
        // dialog closes, and its delay suspends again whenever the fragment drops below resumed.
        lifecycleScope.launchWhenResumed {
            ScanResultToast.show(this@LocalVideoFragment, list)
        }
    }
}
