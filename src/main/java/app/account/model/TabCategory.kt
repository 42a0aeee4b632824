/*
 * Tab categories, each carrying a lowercase string key.
 */
package app.account.model

/**
 * tab菜单分类
 */
enum class TabCategory(val value: String) {
    PEOPLE("people"),
    EQUITY("equity"),
    HOME("home"), //首页
    SHOP("shop"), // 商城
}
