/*
 * One local video's thumbnail path, duration, file path and name, all mutable, defaulting to empty
 * strings or zero.
 */
package app.local.player

data class VideoEntity(
        var thumbPath: String = "",
        var duration : Int = 0,
        var path: String = "",
        var name: String = ""
) {
        override fun toString(): String {
                return "EntityVideo(ThumbPath=$thumbPath, Duration=$duration, path=$path, name=$name)"                }
}
