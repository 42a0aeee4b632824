// Stand-in for Umeng share (com.umeng.socialize): a web page to share, with title, text and thumbnail.
package com.umeng.socialize.media

class UMWeb(val url: String) : UMediaObject {
    var title: String? = null
    var description: String? = null
    internal var thumb: UMImage? = null
        private set

    fun setThumb(thumb: UMImage) {
        this.thumb = thumb
    }
}
