package app.model

import android.graphics.drawable.Drawable

// apk信息
data class AppInfo(val apkPath:String, val packageName: String,val versionName:String, val versionCode:Long, val appName:String, val icon: Drawable)
