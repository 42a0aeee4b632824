/*
 * Converts a WebShareContent into a ShareAction whose media depends on the content type. WEB
 * builds a link share with a title, description and optional thumbnail. PIC and EMPTY share a
 * single image. The caller in the router then shows the returned action in a share dialog.
 */
package app.device.util

import android.app.Activity
import app.account.model.WebShareContent
import cn.ixrelia.ju.ellatia.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareDataHelper {
    fun getUMShareAction(activity: Activity, shareContent : WebShareContent): ShareAction {
        return when(shareContent.type) {
            WebShareContent.ShareContentType.WEB -> {
                val web = UMWeb(shareContent.link)
                web.title = shareContent.title
                web.description = shareContent.summary
                // A thumbnail is attached only when thumbUrl is not blank, so an empty image URL
                // never reaches UMImage.
                if (shareContent.thumbUrl.isNotBlank()) {
                    web.setThumb(UMImage(activity, shareContent.thumbUrl))
                }
                ShareAction(activity).withMedia(web)
            }
            WebShareContent.ShareContentType.PIC -> {
                // The image is chosen in order: imageUrl if it is not blank, then the first entry
                // of imageUrls, then the bundled logo_login drawable.
                ShareAction(activity).withMedia(
                    if (shareContent.imageUrl.isNotBlank())
                        UMImage(activity, shareContent.imageUrl)
                    else if (shareContent.imageUrls.isNotEmpty())
                        UMImage(activity, shareContent.imageUrls[0])
                    else UMImage(activity, R.drawable.logo_login)
                    )
            }
            // Empty content still produces a shareable action, using the bundled logo as its
            // image.
            WebShareContent.ShareContentType.EMPTY -> {
                ShareAction(activity).withMedia(UMImage(activity, R.drawable.logo_login))
            }
        }
    }
}
