/*
 * Forwards SeekBar progress changes to one lambda, dropping the SeekBar reference and ignoring
 * touch start and stop.
 */
package e.a.a.a.i.c.listeners

import android.widget.SeekBar

class SeekBarChangeListener(private val progressAction: (progress: Int, fromUser: Boolean) -> Unit) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // fromUser tells touch-driven changes apart from programmatic setProgress calls.
        progressAction(progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // no-op
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // no-op
    }
}
