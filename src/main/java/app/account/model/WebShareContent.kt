package app.account.model

import java.io.Serializable

/**
 * 分享内容：网页（link）或图片（imageUrl/imageUrls），由页面的 showShareIcon 或分享链接给出。
 */
data class WebShareContent(
    var title: String = "",
    var summary: String = "",
    var link: String = "",
    var thumbUrl: String = "",
    var imageUrl: String = "",
    var imageUrls: List<String> = emptyList()
) : Serializable {

    enum class ShareContentType { WEB, PIC, EMPTY }

    /**
     * A link makes a web share; otherwise any image makes a picture share.
     */
    val type: ShareContentType
        get() = when {
            link.isNotBlank() -> ShareContentType.WEB
            imageUrl.isNotBlank() || imageUrls.isNotEmpty() -> ShareContentType.PIC
            else -> ShareContentType.EMPTY
        }
}
