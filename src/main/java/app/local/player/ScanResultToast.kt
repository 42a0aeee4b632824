/*
 * The 1500 ms delay suspends the calling coroutine; cancelling it meanwhile leaves the loading
 * dialog open and shows no toast.
 */
package app.local.player

import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.delay

/**
 * 扫描结束后稍作延迟，关闭加载框并提示扫描结果。
 */
object ScanResultToast {
    suspend fun show(fragment: LocalVideoFragment, list : List<VideoEntity>) {
        delay(1500)
        fragment.dismissLoading()
        if (list.isEmpty()) {
            ToastUtils.showShort("暂未发现本地视频")
        } else ToastUtils.showShort("扫描完成")
    }
}
