// Stand-in for Umeng share (com.umeng.socialize): a share to WeChat friends or moments, handed on to the
// WeChat OpenSDK with the app id from PlatformConfig.
package com.umeng.socialize

import android.app.Activity
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.media.UMediaObject

class ShareAction(private val activity: Activity) {
    val shareContent = ShareContent()
    private var platform: SHARE_MEDIA? = null

    fun withMedia(media: UMediaObject): ShareAction {
        shareContent.mMedia = media
        return this
    }

    fun setPlatform(platform: SHARE_MEDIA): ShareAction {
        this.platform = platform
        return this
    }

    fun share() {
        val scene = when (platform ?: return) {
            SHARE_MEDIA.WEIXIN -> SendMessageToWX.Req.WXSceneSession
            SHARE_MEDIA.WEIXIN_CIRCLE -> SendMessageToWX.Req.WXSceneTimeline
        }
        val media = shareContent.mMedia ?: return
        // Pictures given by URL are downloaded first, so the message is built off the main thread.
        Thread {
            val message = when (media) {
                is UMWeb -> WXMediaMessage(WXWebpageObject(media.url)).apply {
                    title = media.title
                    description = media.description
                    media.thumb?.load()?.let { setThumbImage(Bitmap.createScaledBitmap(it, THUMB_SIZE, THUMB_SIZE, true)) }
                }
                is UMImage -> WXMediaMessage(WXImageObject(media.load() ?: return@Thread))
                else -> return@Thread
            }
            val req = SendMessageToWX.Req()
            req.transaction = "share" + System.currentTimeMillis()
            req.message = message
            req.scene = scene
            activity.runOnUiThread {
                WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId).sendReq(req)
            }
        }.start()
    }

    private companion object {
        /** WeChat refuses thumbnails over 32 KB; a small square stays well below. */
        const val THUMB_SIZE = 120
    }
}
