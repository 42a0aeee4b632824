/*
 * Runs DeviceUtils under Robolectric. One test decodes what bitmapToBase64 returns and checks the
 * image size. The other shows the location dialog twice and checks that cancelling the first one
 * runs the callback and that the second call shows a new dialog.
 */
package app.device.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import cn.ixrelia.ju.ellatia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Native graphics mode makes Bitmap encode and decode real pixels, which the size check depends
 * on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceUtilsTest {

    @Test
    fun bitmapToBase64SamplesTheLongerSideDownToAHundred() {
        val encoded = DeviceUtils.bitmapToBase64(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888))!!
        val bytes = Base64.decode(encoded, Base64.DEFAULT)
        val sent = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // A 1000×500 bitmap comes back as 100×50: the longer side becomes 100 and the aspect ratio
        // is kept.
        assertEquals(100 to 50, sent.width to sent.height)
    }

    @Test
    fun locationDialogClosedWithBackShowsAgainOnTheNextCall() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(R.style.AppTheme) }
        // setup moves the activity through create, start and resume, so a dialog can be shown on
        // it.
        controller.setup()
        var closed = 0
        DeviceUtils.showLocationDialog(activity) { closed++ }
        val first = ShadowDialog.getLatestDialog()
        first.cancel()
        // Runs the queued cancel and dismiss messages so the callback has fired before the count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, closed)
        DeviceUtils.showLocationDialog(activity) { closed++ }
        // A different, showing dialog proves the second call builds a new one instead of reusing
        // the cancelled dialog.
        assertNotSame(first, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
