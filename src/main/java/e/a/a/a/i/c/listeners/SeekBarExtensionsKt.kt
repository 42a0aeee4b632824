/*
 * Installs a progress-only listener, replacing any SeekBar change listener already set.
 */
package e.a.a.a.i.c.listeners

import android.widget.SeekBar

inline fun SeekBar.setOnProgressChanged(noinline action: (progress: Int, fromUser: Boolean) -> Unit) {
    setOnSeekBarChangeListener(SeekBarChangeListener(action))
}
