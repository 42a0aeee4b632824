/*
 * A TextView that shows HTML with inline images loaded by Glide. setRichText parses the HTML, and
 * MyImageGetter returns a URLDrawable for each img tag that shows the placeholder at first. Glide
 * then loads the bitmap into an ImageTarget, which fills that drawable and sets the text again.
 * Image sizes come from layout attributes and default to the text size in pixels. buildHtml builds
 * input for setRichText.
 */
package app.ellatia.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.ixrelia.ju.ellatia.R
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import java.util.HashSet

class RichText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Read once at construction, so later text size changes do not move the image size.
     */
    private val defaultSize = getTextSize()
    private var imageWidth = defaultSize
    /**
     * ImageTarget reads this to scale every loaded bitmap to this height.
     */
    internal var imageHeight = defaultSize
        private set

    private var placeHolder: Drawable? = null
    private var errorImage: Drawable? = null

    /**
     * Created in initDrawables during construction, so the non-null assertions below hold after
     * init.
     */
    private var targets: HashSet<Target<*>>? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RichText, 0, 0).apply {
            // A missing attribute keeps the text size.
            imageWidth = getDimension(R.styleable.RichText_imageWidth, defaultSize)
            imageHeight = getDimension(R.styleable.RichText_imageHeight, defaultSize)
            recycle()
        }

        initDrawables(context)
    }

    fun setRichText(source: String?) {
        // Html.fromHtml calls getDrawable for each img tag while it parses, which starts one Glide
        // load per image.
        targets!!.clear()
        super.setText(Html.fromHtml(source, MyImageGetter(), null))
    }

    fun setPlaceHolder(placeHolder: Drawable?) {
        this.placeHolder = placeHolder
        // The argument must be non-null. Only drawables created after this call copy the new
        // bounds, but every drawable shares this same placeholder object.
        this.placeHolder!!.setBounds(0, 0, imageWidth.toInt(), imageHeight.toInt())
    }

    fun setErrorImage(errorImage: Drawable?) {
        this.errorImage = errorImage
        this.errorImage!!.setBounds(0, 0, imageWidth.toInt(), imageHeight.toInt())
    }

    private fun initDrawables(context: Context) {
        targets = HashSet()

        // The same resource serves as both the placeholder and the error image, with gray as the
        // fallback when getDrawable returns null.
        placeHolder = context.getDrawable(R.drawable.ic_agreement_uncheck)
        if (placeHolder == null) placeHolder = ColorDrawable(Color.GRAY)
        placeHolder?.setBounds(0, 0, imageWidth.toInt(), imageHeight.toInt())


        errorImage = context.getDrawable(R.drawable.ic_agreement_uncheck)
        if (errorImage == null) errorImage = ColorDrawable(Color.GRAY)
        errorImage?.setBounds(0, 0, imageWidth.toInt(), imageHeight.toInt())
    }

    private fun addTarget(target: Target<*>) {
        targets!!.add(target)
    }

    inner class MyImageGetter : Html.ImageGetter {
        override fun getDrawable(source: String): Drawable {
            // This drawable starts with no bitmap and shows the placeholder until ImageTarget fills
            // it, or the error image if the load fails.
            val drawable = URLDrawable()
            // All images share this one placeholder object rather than a copy.
            drawable.stateDrawable = placeHolder
            placeHolder?.let { drawable.bounds = it.bounds }

            // The request is tied to the view's context. On failure Glide passes errorImage to
            // ImageTarget.onLoadFailed, and fitCenter runs before ImageTarget's own scaling.
            Glide.with(context).asBitmap().load(source)
                .error(errorImage).fitCenter().into(ImageTarget(this@RichText, drawable))

            return drawable
        }

        inner class URLDrawable : BitmapDrawable() {
            var loadedBitmap: Bitmap? = null
            // Drawn while there is no bitmap.
            var stateDrawable: Drawable? = null

            // 绘制 图片
            override fun draw(canvas: Canvas) {
                super.draw(canvas)

                // It is drawn at the origin because the image span moves the canvas to the image's
                // place in the text.
                if (loadedBitmap != null) canvas.drawBitmap(loadedBitmap!!, 0f, 0f, paint)
                else stateDrawable?.draw(canvas)
            }
        }
    }

    companion object {
        /**
         * Example: leftText "a", URLs x and y, and rightText "b" give "<html>a<img src='x'/><img
         * src='y'/>b<html>". URLs go in as they are, inside single quotes, in list order.
         */
        fun buildHtml(leftText: String, imageUrls: List<String>, rightText: String): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append("<html>")
            stringBuilder.append(leftText)
            for (image in imageUrls)
                stringBuilder.append("<img src='$image'/>")
            stringBuilder.append(rightText).append("<html>")
            return stringBuilder.toString()
        }
    }
}
