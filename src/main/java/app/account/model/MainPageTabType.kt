/*
 * Maps integer codes to main-page tab kinds.
 */
package app.account.model

enum class MainPageTabType(val value: Int) {
    DRAMA(1),
    MEDIA(2),
    WEB(3),
    MINE(4), //我的
    NEWS(5), //新闻页
    Player(6), //播放页
    TEST(999); //测试页面

    companion object {
        /**
         * Compares value with each constant's code; any unknown code, such as 0 or 7, falls back
         * to DRAMA instead of throwing.
         */
        fun fromValue(value: Int): MainPageTabType {
            return when (value) {
                DRAMA.value -> DRAMA
                MINE.value -> MINE
                MEDIA.value -> MEDIA
                WEB.value -> WEB
                TEST.value -> TEST
                NEWS.value -> NEWS
                Player.value -> Player
                else -> DRAMA
            }
        }
    }
}
