// Stand-in for Umeng share (com.umeng.socialize): an image to share, given by URL or by resource.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.net.URL

class UMImage private constructor(private val context: Context, private val url: String?, private val res: Int) :
    UMediaObject {

    constructor(context: Context, url: String) : this(context, url, 0)
    constructor(context: Context, res: Int) : this(context, null, res)

    val imageStyle: Int
        get() = if (url != null) URL_IMAGE else RES_IMAGE

    fun asUrlImage(): String? = url

    /** No image here is made from a file. */
    fun asFileImage(): File? = null

    fun asBitmap(): Bitmap? = if (url == null) BitmapFactory.decodeResource(context.resources, res) else null

    /** The picture itself; a URL is downloaded, so this must not run on the main thread. */
    internal fun load(): Bitmap? = asBitmap() ?: try {
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }

    companion object {
        const val URL_IMAGE = 1
        const val FILE_IMAGE = 2
        const val RES_IMAGE = 3
    }
}
