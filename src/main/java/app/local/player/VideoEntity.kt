package app.local.player

data class VideoEntity(
        var ThumbPath: String = "",
        var Duration : Int = 0,
        var path: String = "",
        var name: String = ""
) {
        /**
         * The output names the class EntityVideo, not VideoEntity.
         */
        override fun toString(): String {
                return "EntityVideo(ThumbPath=$ThumbPath, Duration=$Duration, path=$path, name=$name)"                }
}
