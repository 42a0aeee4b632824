// Stand-in for Umeng share (com.umeng.socialize): the share targets this app offers.
package com.umeng.socialize.bean

enum class SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
