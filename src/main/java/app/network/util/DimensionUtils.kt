/*
 * Converts dp to pixels with the display's density and reads the screen width in pixels.
 */
package app.network.util

import android.content.Context
import android.util.TypedValue

object DimensionUtils {

    /**
     * Returns a Float, so callers round it; 10 dp at density 2.0 gives 20.0.
     */
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
