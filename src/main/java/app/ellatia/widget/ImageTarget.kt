/*
 * Receives the Glide bitmap for one inline image of a RichText and scales it to the widget's image
 * height. It hands the result to the URLDrawable the text already holds, then sets the text again
 * so the new size takes effect. On failure it puts the error drawable in place instead.
 */
package app.ellatia.widget

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import app.ellatia.widget.RichText.MyImageGetter.URLDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ImageTarget(richText: RichText, drawable: URLDrawable) : SimpleTarget<Bitmap>() {
    private val richText: RichText
    private val drawable: URLDrawable

    init {
        this.richText = richText
        this.drawable = drawable
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val matrix = Matrix()
        // Scales the bitmap to the widget's image height and keeps the aspect ratio. For example,
        // 200×100 with imageHeight 50 gives a scale of 0.5 and a 100×50 result.
        val scale: Float = richText.imageHeight / resource.height
        matrix.postScale(scale, scale)

        val bitmap = Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height, matrix, true)
        drawable.loadedBitmap = bitmap

        // The bounds are 5 pixels taller than the scaled bitmap, which is drawn from the top, so
        // that space is left below the image.
        drawable.setBounds(0, 0, bitmap.width, bitmap.height + 5)
        // Setting the same text again rebuilds the layout, so the span is measured with the new
        // bounds.
        richText.setText(richText.getText())
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        drawable.stateDrawable = errorDrawable
        // If the error drawable is null, the placeholder bounds stay but nothing is drawn.
        errorDrawable?.let { drawable.bounds = it.bounds }
        richText.setText(richText.getText())
    }
}
