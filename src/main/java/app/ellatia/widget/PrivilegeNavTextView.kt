/*
 * Draws a tab-like text view whose corners and background follow a CornerState. onSizeChanged
 * rebuilds four corner paths from the current size. onDraw lets the text view draw first, then
 * fills only the paths the state asks for. setState stores the state, sets the background and
 * selected flag, and calls invalidate to repaint.
 */
package app.ellatia.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.network.util.DimensionUtils
import cn.ixrelia.ju.ellatia.R

class PrivilegeNavTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Chooses which corner fills drawRadius paints and which background setState applies.
     */
    enum class CornerState {
        UP, BOTH, DOWN, NEITHER
    }

    private val whitePaint = Paint().apply {
        color = Color.parseColor("#ffffff")
        style = Paint.Style.FILL
    }
    private val grayPaint = Paint().apply {
        color = Color.parseColor("#f5f5f5")
        style = Paint.Style.FILL
    }
    private val accentPaint = Paint().apply {
        color = context.resources.getColor(R.color.colorAccent)
        style = Paint.Style.FILL
    }
    /**
     * Starts as BOTH, but the matching background and selected flag are applied only once setState
     * is called.
     */
    private var state = CornerState.BOTH
    /**
     * Corner radius in pixels; every corner path and the accent bar are sized from it.
     */
    private var radius = DimensionUtils.dpToPx(context, 10)
    private var leftTopPath = Path()
    private var rightTopPath = Path()
    private var rightBottomPath = Path()
    private var leftBottomPath = Path()
    private var leftTopRect = RectF()
    private var rightTopRect = RectF()
    private var leftBottomRect = RectF()
    private var rightBottomRect = RectF()

    // Accent bar centred on the left edge
    private fun drawAnchor(canvas: Canvas) {
        // With a radius of 30 px, the bar spans x -10 to 10, so only its right half shows inside
        // the view; it runs from y 45 to height minus 45 and has 10 px rounded ends.
        val n = 3f
        canvas.drawRoundRect(
            -radius / n,
            radius * 3 / 2,
            radius / n,
            height - 3 * radius / 2,
            radius / n,
            radius / n,
            accentPaint
        )
    }

    /**
     * Runs after the text view's own drawing, so these fills sit on top of the background set by
     * setState; NEITHER adds nothing.
     */
    private fun drawRadius(canvas: Canvas) {
        when (this.state) {
            CornerState.BOTH -> {
                canvas.drawPath(this.leftTopPath, this.grayPaint)
                canvas.drawPath(this.leftBottomPath, this.grayPaint)
                drawAnchor(canvas)
            }
            CornerState.UP -> canvas.drawPath(this.rightBottomPath, this.whitePaint)
            CornerState.DOWN -> canvas.drawPath(this.rightTopPath, this.whitePaint)
            CornerState.NEITHER -> {
            }
        }
    }

    // Rebuilds the corner paths for the current view size
    private fun invalidatePath() {
        // Each corner path combines a quarter arc of radius `radius` with lines back to the view
        // corner, so the fill covers the area between that corner and the curve.
        leftTopPath = Path()
        leftTopRect = RectF(0f, 0f, radius * 2, radius * 2)
        leftTopPath.moveTo(0f, 0f)
        leftTopPath.rLineTo(0f, radius)
        leftTopPath.addArc(leftTopRect, 180f, 90f)
        leftTopPath.lineTo(0f, 0f)
        leftTopPath.close()
        leftTopPath.fillType = Path.FillType.WINDING

        rightTopPath = Path()
        // The right-side shapes are anchored at width + 1, one pixel past the right edge.
        rightTopRect = RectF(width - radius * 2 + 1, -1f, width + 1f, radius * 2 - 1)
        rightTopPath.moveTo(width + 1f, -1f)
        rightTopPath.rLineTo(0f, radius)
        rightTopPath.addArc(rightTopRect, 270f, 90f)
        rightTopPath.lineTo(width + 1f, -1f)
        rightTopPath.close()
        rightTopPath.fillType = Path.FillType.WINDING

        rightBottomPath = Path()
        rightBottomRect = RectF(
            width - radius * 2 + 1,
            height - radius * 2 + 1,
            width + 1f,
            height + 1f
        )
        rightBottomPath.moveTo(width + 1f, height + 1f)
        rightBottomPath.rLineTo(0f, radius)
        rightBottomPath.addArc(rightBottomRect, 0f, 90f)
        rightBottomPath.lineTo(width + 1f, height + 1f)
        rightBottomPath.close()
        rightBottomPath.fillType = Path.FillType.WINDING

        leftBottomPath = Path()
        leftBottomRect = RectF(0f, height - radius * 2 + 1, radius * 2 + 1, height + 1f)
        leftBottomPath.moveTo(0f, height + 1f)
        leftBottomPath.rLineTo(radius, 0f)
        leftBottomPath.addArc(leftBottomRect, 90f, 90f)
        leftBottomPath.lineTo(0f, height + 1f)
        leftBottomPath.close()
        leftBottomPath.fillType = Path.FillType.WINDING
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawRadius(canvas)
    }

    /**
     * The paths depend on width and height, so they are rebuilt whenever the size changes; before
     * the first size change the corner paths are empty.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidatePath()
    }

    fun setState(state: CornerState) {
        this.state = state
        when (state) {
            CornerState.BOTH -> setBackgroundColor(Color.parseColor("#ffffff"))
            CornerState.DOWN -> setBackgroundColor(Color.parseColor("#f5f5f5"))
            CornerState.NEITHER -> setBackgroundColor(Color.parseColor("#f5f5f5"))
            CornerState.UP -> setBackgroundColor(Color.parseColor("#f5f5f5"))
        }
        // Only BOTH marks the view as selected, and selector-based text colours or drawables can
        // react to that.
        this.isSelected = when (state) {
            CornerState.BOTH -> true
            else -> false
        }
        invalidate()
    }
}
