package app.account.model

import com.chad.library.adapter.base.entity.MultiItemEntity

// 短剧实体类
data class DramaBean(
    val drama: CommonService? = null,
    var nativeAd: String? = null,
    override val itemType: Int = 1
) : MultiItemEntity {
}
