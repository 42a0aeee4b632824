package cn.ixrelia.ju.ellatia

import app.toast.ToastUtils

/**
 * ToastUtils forgets the toast it shows after a delay on the main looper, which Robolectric drops between tests;
 * a toast left by an earlier test would take this test's text, so a test that reads the app's toasts forgets it first.
 */
fun forgetEarlierToast() = ToastUtils::class.java.getDeclaredField("currentToast").run {
    isAccessible = true
    set(ToastUtils, null)
}
