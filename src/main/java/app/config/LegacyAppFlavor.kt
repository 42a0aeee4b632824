/*
 * Legacy app flavors, each paired with a lowercase string value; marked deprecated.
 */
package app.config

@Deprecated("历史遗留，马甲包使用")
enum class LegacyAppFlavor(val value: String) {
    BLACKLORD("kilowatt"),
    POCKET("pocket"),
    DUODUO("duoduo"),
    YUANBAO("yuanbao"),
    JIOJIO("jiojio"),
    YOUWA("youwa");
}
