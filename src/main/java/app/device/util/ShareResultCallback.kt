/*
 * Implements the share dialog's callback by writing one log line per event under a fixed tag; none
 * of its methods shares or changes anything.
 */
package app.device.util

import app.network.Logger
import app.share.dialog.ShareDialog

/**
 * 分享面板的结果回调：记录面板的打开、关闭和所选的分享渠道
 */
class ShareResultCallback : ShareDialog.ShareDialogClickCallBack {
    override fun onShow() {
        Logger.log(TAG, "share dialog shown")
    }

    override fun onClose() {
        Logger.log(TAG, "share dialog closed")
    }

    override fun shareToCircle() {
        Logger.log(TAG, "share to WEIXIN_CIRCLE")
    }

    override fun shareToFriends() {
        Logger.log(TAG, "share to WEIXIN")
    }

    companion object {
        private const val TAG = "ShareResultCallback"
    }
}
