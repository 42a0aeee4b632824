/*
 * Replaces its label with a per-second countdown and restores the label at the end. startCount
 * saves the text, optionally disables the view and recolors it, then starts a timer whose ticks
 * rewrite the text. The timer's onFinish runs on timeout or through stopCount, undoes those
 * changes and clears isRunning. countDownTip is read on each tick; the other settings are read
 * when startCount runs.
 */
package app.ellatia.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.network.StringUtils

class CountDownTextView : AppCompatTextView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context!!, attrs, defStyleAttr)

    private var timer: CountDownTimer? = null
    private var originalText: String? = null

    private var normalTextColor = 0
    private var countDownTextColor = 0
    private var countDownTip: String? = null
    private var changeNormalTextColor = false
    private var changeCountDownTextColor = false
    private var isRunning = false
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Milliseconds; with the 1000 ms interval the default gives a 60-second count.
     */
    private var countTotalTime = 60000

    private val interval = 1000
    private var needAutoDisable = true

    fun setCountTotalTime(totalTime: Int) {
        this.countTotalTime = totalTime
    }

    fun setNeedAutoDisable(needAutoDisable: Boolean) {
        this.needAutoDisable = needAutoDisable
    }

    fun setNormalTextColor(normalTextColor: Int) {
        this.normalTextColor = normalTextColor
        // The flag lets the view keep its own color until a color has been set.
        changeNormalTextColor = true
    }

    fun setCountDownTextColor(countDownTextColor: Int) {
        this.countDownTextColor = countDownTextColor
        changeCountDownTextColor = true
    }

    fun setCountDownTip(countDownTip: String?) {
        this.countDownTip = countDownTip
    }

    fun getIsRunning(): Boolean {
        return isRunning
    }

    /**
     * The default argument is evaluated per call, so it uses countTotalTime as it stands at that
     * moment.
     */
    @JvmOverloads
    fun startCount(timer: CountDownTimer? = CountTimer(countTotalTime.toLong(), interval.toLong())) {
        if (needAutoDisable) {
            setEnabled(false)
        }
        // Cancelling first keeps two timers from writing the text at once, so calling again
        // restarts the count.
        if (this.timer != null) {
            this.timer!!.cancel()
        }
        // While a countdown runs, the text shows seconds; the label recorded at its start is kept.
        if (!isRunning) originalText = getText().toString()
        if (changeCountDownTextColor) {
            setTextColor(countDownTextColor)
        }
        this.timer = timer
        this.timer!!.start()
        isRunning = true
    }

    /**
     * Only found views are cached, so a missing id is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }

    fun clearViewCache(): Unit {
        viewCache.clear()
    }

    private inner class CountTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            var tip: String
            // Integer division truncates: 42700 ms left shows "42s". With a tip set, the tip is
            // used as a format string with "42" as its argument.
            tip = if (StringUtils.isEmpty(countDownTip)) {
                (millisUntilFinished / 1000).toString() + "s"
            } else {
                String.format(countDownTip!!, (millisUntilFinished / 1000).toString())
            }
            setText(tip)
        }

        override fun onFinish() {
            if (needAutoDisable) {
                setEnabled(true)
            }
            if (changeNormalTextColor) {
                setTextColor(normalTextColor)
            }
            setText(originalText)
            isRunning = false
        }
    }

    /**
     * Calling onFinish by hand makes a manual stop restore the label, color and enabled state just
     * as a timeout does.
     */
    fun stopCount() {
        timer!!.cancel()
        timer!!.onFinish()
    }
}
