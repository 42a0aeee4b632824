package app.device.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceUtilsTest {

    @Test
    fun bitmapToBase64SamplesTheLongerSideDownToAHundred() {
        val encoded = DeviceUtils.bitmapToBase64(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888))!!
        val bytes = Base64.decode(encoded, Base64.DEFAULT)
        val sent = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(100 to 50, sent.width to sent.height)
    }
}
