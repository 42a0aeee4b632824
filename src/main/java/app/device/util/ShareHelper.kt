package app.device.util

import androidx.fragment.app.FragmentManager
import app.share.dialog.ShareDialog
import com.umeng.socialize.ShareAction

/**
 * 分享辅助类
 *
 * <p>
 * 用于显示分享Dialog和处理分享结果
 * </p>
 */
object ShareHelper {

    /**
     * 显示分享Dialog
     *
     * 显示分享平台选择对话框，并处理分享结果
     *
     * @param shareAction 分享操作对象
     * @param fragmentManager Fragment管理器，用于显示Dialog
     */
    fun show(shareAction: ShareAction, fragmentManager: FragmentManager) {
        // Opens a new dialog on each call under the tag "SHARE_DIALOG"; share results go to
        // ShareResultCallback.
        ShareDialog(shareAction).setShareCallBack(ShareResultCallback()).show(fragmentManager, "SHARE_DIALOG")
    }
}
