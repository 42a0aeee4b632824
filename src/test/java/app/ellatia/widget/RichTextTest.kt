/*
 * Renders a RichText built by RichText.buildHtml with one image URL that cannot load. It checks
 * that the single ImageSpan draws the placeholder first and the error image later. The drawable is
 * sampled by drawing it onto a small bitmap, which relies on the native graphics mode. The span's
 * drawable keeps its identity and changes what it draws.
 */
package app.ellatia.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.appcompat.app.AppCompatActivity
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RichTextTest {

    /** The colour that [image] draws at its top-left corner. */
    private fun shown(image: Drawable): Int {
        // 10 by 10 is enough because both drawables are plain colours; pixel (1,1) is read away
        // from the edge.
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        image.draw(Canvas(bitmap))
        return bitmap.getPixel(1, 1)
    }

    @Test
    fun anImageShowsThePlaceholderWhileItLoadsAndTheErrorImageWhenItFails() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        val text = RichText(activity)
        activity.setContentView(text)
        text.setPlaceHolder(ColorDrawable(Color.GRAY))
        text.setErrorImage(ColorDrawable(Color.RED))
        // A file URL that does not exist, so the load fails without any network.
        text.setRichText(RichText.buildHtml("开奖", listOf("file:///nowhere/missing.png"), "提醒"))
        val image = (text.text as Spanned).getSpans(0, text.text.length, ImageSpan::class.java).single().drawable
        assertEquals(Color.GRAY, shown(image))
        // waitFor polls until the same span drawable switches to the error colour.
        waitFor { shown(image) == Color.RED }
        assertEquals(Color.RED, shown(image))
    }
}
