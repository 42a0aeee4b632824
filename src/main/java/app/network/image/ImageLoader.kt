package app.network.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

/**
 * Loads a URL, file, bitmap or resource id into an image view with Glide. A width above 0 decodes
 * the image at that width.
 */
object ImageLoader {

    fun load(imageView: ImageView?, source: Any?, width: Int = 0) {
        if (imageView == null) return
        var request = Glide.with(imageView).load(source)
        if (width > 0) {
            request = request.override(width, Target.SIZE_ORIGINAL)
        }
        request.into(imageView)
    }
}

fun ImageView.loadImage(source: Any?) = ImageLoader.load(this, source)
