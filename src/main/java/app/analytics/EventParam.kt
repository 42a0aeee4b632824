package app.analytics

// 事件通用参数
enum class EventParam {
    /**
     * Constant names become property keys; renaming one changes the reported key.
     */
    pageName, // 页面名称
    pageModule, // 页面板块
    elementName, // 元素名称
    elementGroup, // 元素分组
    elementPosition, // 元素所在位置
    clickLink, // 点击链接
    remarks, // 备注
    ownedApplication, // 所属应用
    channel; // 渠道
}
