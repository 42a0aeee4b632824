/*
 * Checks that CircleCropWithShadow instances with shadow widths 4 and 8 are not equal and write
 * different disk cache keys. It also checks that transforming a 50 px blue square to 200x100
 * yields a square result with a transparent corner.
 */
package e.b.a.a.H.image

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.security.MessageDigest

/**
 * NATIVE mode makes Robolectric really draw into bitmaps, so getPixel reads drawn pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CircleCropWithShadowTest {

    @Test
    fun shadowWidthsAreCachedApartAndTheShadowIsCentredOnTheSquareResult() {
        assertNotEquals(CircleCropWithShadow(4), CircleCropWithShadow(8))
        // Each key is hashed with SHA-256 and the digest is turned into a list, so that equality
        // compares bytes rather than array identity.
        val keys = listOf(4, 8).map { MessageDigest.getInstance("SHA-256").apply { CircleCropWithShadow(it).updateDiskCacheKey(this) }.digest().toList() }
        assertNotEquals(keys[0], keys[1])

        val source = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Asked for 200x100, the crop uses the smaller side and gives 100x100.
        val wide = CircleCropWithShadow(10).transform(RuntimeEnvironment.getApplication(), BitmapResource.obtain(source, BitmapPoolAdapter())!!, 200, 100).get()
        assertEquals(100 to 100, wide.width to wide.height)
        // The bottom-right corner lies outside a shadow circle centred on the 100 px result.
        assertEquals(0, Color.alpha(wide.getPixel(95, 95)))
    }
}
