// Stand-in for Umeng share (com.umeng.socialize): the WeChat keys that sharing and the WeChat callback
// hand to the WeChat OpenSDK.
package com.umeng.socialize

object PlatformConfig {
    internal var weixinAppId = ""
        private set
    internal var weixinAppSecret = ""
        private set
    internal var wxFileProvider = ""
        private set

    @JvmStatic
    fun setWeixin(appId: String, appSecret: String) {
        weixinAppId = appId
        weixinAppSecret = appSecret
    }

    @JvmStatic
    fun setWXFileProvider(authority: String) {
        wxFileProvider = authority
    }
}
