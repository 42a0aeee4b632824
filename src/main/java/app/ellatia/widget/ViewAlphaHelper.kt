package app.ellatia.widget

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

/**
 * Draws a view tree through a saturation filter: 0 shows the page in grey (the `open_grey`
 * switch of the app config), 1 shows it in its normal colours.
 */
class ViewAlphaHelper private constructor() {

    companion object {
        private val helper by lazy { ViewAlphaHelper() }

        @JvmStatic
        fun getInstance(): ViewAlphaHelper = helper
    }

    /**
     * A null view (a window not created yet) is left alone.
     */
    fun setAlpha(view: View?, saturation: Float) {
        if (view == null) return
        val matrix = ColorMatrix()
        matrix.setSaturation(saturation)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }
}
