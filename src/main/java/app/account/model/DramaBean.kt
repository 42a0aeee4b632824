package app.account.model

import f.d.a.a.a.f.b_2

// 短剧实体类
data class DramaBean(
    val drama: CommonService? = null,
    var nativeAd: String? = null,
    val itemType: Int = 1
) : b_2 {
    /**
     * Reports itemType, which is 1 unless set at construction.
     */
    override fun a(): Int {
        return itemType
    }
}
