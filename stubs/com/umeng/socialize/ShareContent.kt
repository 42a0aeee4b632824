// Stand-in for Umeng share (com.umeng.socialize): what a ShareAction shares.
package com.umeng.socialize

import com.umeng.socialize.media.UMediaObject

class ShareContent {
    @JvmField
    var mMedia: UMediaObject? = null
}
