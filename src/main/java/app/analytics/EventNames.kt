/*
 * Fixed event ID strings shared by the analytics calls.
 */
package app.analytics

object EventNames {
    // 元素/文案点击事件
    const val elementClick = "ElementClick"

    // 页面浏览事件
    const val pageBrowsing = "PageBrowsing"

    // 弹窗元素点击
    const val alertElementClick = "AlertElementClick"

    // 弹窗浏览
    const val alertPageBrowsing = "AlertPageBrowsing"
}
