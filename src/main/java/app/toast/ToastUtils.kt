package app.toast

import android.content.Context
import android.widget.Toast
import app.coroutines.WorkerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ToastUtils {


    /**
     * Display time of Toast.LENGTH_SHORT.
     */
    private const val SHORT_DELAY = 2000L

    /**
     * Display time of Toast.LENGTH_LONG.
     */
    private const val LONG_DELAY = 3500L

    /**
     * The toast currently shown, if any.
     */
    private var currentToast: Toast? = null

    /**
     * 默认时间（否则传入 Toast.LENGTH_SHORT or LENGTH_LONG）
     */
    fun showToast(context: Context, content: String) {
        showToast(context, content, Toast.LENGTH_SHORT)
    }

    /**
     * 根据已设置的时间展示 Toast
     */
    fun showToast(context: Context,
                  content: String,
                  duration: Int) {
        // Only one toast at a time: while one is showing, new text replaces its content instead of
        // queuing another toast.
        if (currentToast == null) {
            currentToast = Toast.makeText(context, content, duration)
            currentToast?.show()
            // Forget the toast once it has been hidden
            WorkerScope.launch {
                // Any other duration skips the delay, so the toast is forgotten at once and the
                // next call creates a new one.
                when (duration) {
                    Toast.LENGTH_SHORT -> {
                        delay(SHORT_DELAY)
                    }
                    Toast.LENGTH_LONG -> {
                        delay(LONG_DELAY)
                    }
                }
                currentToast = null
            }
        } else {
            currentToast?.setText(content)
        }
    }
}

fun Context.mtoast(content: String?) = ToastUtils.showToast(this, content ?: "")
