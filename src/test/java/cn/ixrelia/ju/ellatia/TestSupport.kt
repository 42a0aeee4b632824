package cn.ixrelia.ju.ellatia

import android.os.Looper
import app.toast.ToastUtils
import org.robolectric.Shadows.shadowOf

/**
 * ToastUtils forgets the toast it shows after a delay on the main looper, which Robolectric drops between tests;
 * a toast left by an earlier test would take this test's text, so a test that reads the app's toasts forgets it first.
 */
fun forgetEarlierToast() = ToastUtils::class.java.getDeclaredField("currentToast").run {
    isAccessible = true
    set(ToastUtils, null)
}

/** Runs the main looper until [done] holds, for up to five seconds of real time (network answers come on other threads). */
fun waitFor(done: () -> Boolean) {
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
}
