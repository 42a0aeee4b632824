/*
 * Crops an image to a circle in Glide and places it on a larger transparent square over a soft
 * round shadow. transform shrinks the circle crop by shadowWidth on each side, paints a radial
 * gradient disc across the whole output, then draws the circle on top.
 */
package e.b.a.a.H.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.os.Build
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 带阴影效果的圆形裁剪
 */
class CircleCropWithShadow(
    private val shadowWidth: Int
) :
    BitmapTransformation() {
    companion object {
        private const val VERSION = 1
        /**
         * The version is part of the cache key, so changing VERSION stops older cached results
         * from being reused.
         */
        private const val ID = "cn.briletia.gumpert.CircleCropWithShadow.$VERSION"
        private val ID_BYTES: ByteArray = ID.toByteArray(Key.CHARSET)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        width: Int,
        height: Int
    ): Bitmap? {

        // Width and height must exceed 2 * shadowWidth; a 100x100 target with shadowWidth 10 gives
        // an 80x80 circle inside a 100x100 result.
        val squared = TransformationUtils.circleCrop(
            pool,
            toTransform,
            width - 2 * shadowWidth,
            height - 2 * shadowWidth
        )

        val config = getTargetConfig(squared)
        val result =
            pool[squared.width + shadowWidth * 2, squared.height + shadowWidth * 2, config]

        result.setHasAlpha(true)
        // The result is square, so its centre is half of its own width.
        val r = result.width / 2f
        val canvas = Canvas(result)

        val darkColor = Color.argb(30, 0, 0, 0)
        val translucentColor = Color.argb(0, 0, 0, 0)

        // With r = 50, the shadow keeps alpha 30 out to 25 px from the centre and fades to fully
        // transparent at the 50 px edge.
        val gradient = RadialGradient(
            r, r, 1f * r,
            intArrayOf(darkColor, translucentColor),
            floatArrayOf(0.5f, 1f),
            Shader.TileMode.MIRROR
        )

        val shadowPaint = Paint()
        shadowPaint.isAntiAlias = true
        shadowPaint.shader = gradient
        canvas.drawCircle(r, r, r, shadowPaint)
        // The circle is inset by the full shadowWidth horizontally but by only half of it from the
        // top; in the 100/10 example it spans y 5 to 85, leaving a 15 px shadow band below and 5
        // px above.
        canvas.drawBitmap(
            squared,
            shadowWidth.toFloat(),
            shadowWidth.toFloat() / 2,
            shadowPaint
        )
        return result
    }

    /**
     * Equality, hash and cache key include shadowWidth, so Glide caches each shadow width apart.
     */
    override fun equals(other: Any?): Boolean {
        return other is CircleCropWithShadow && other.shadowWidth == shadowWidth
    }

    override fun hashCode(): Int {
        return Util.hashCode(ID.hashCode(), Util.hashCode(shadowWidth))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // shadowWidth follows the ID as four big-endian bytes, so widths 10 and 11 give different
        // disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(shadowWidth).array())
    }

    private fun getTargetConfig(inBitmap: Bitmap): Bitmap.Config {
        // RGBA_F16 input keeps its format on API 26 and above, and everything else gets ARGB_8888;
        // both formats have alpha for the transparent corners.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Bitmap.Config.RGBA_F16 == inBitmap.config) {
                Bitmap.Config.RGBA_F16
            } else {
                Bitmap.Config.ARGB_8888
            }
        } else {
            Bitmap.Config.ARGB_8888
        }
    }
}
