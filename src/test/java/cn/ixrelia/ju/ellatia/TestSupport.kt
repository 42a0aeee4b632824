package cn.ixrelia.ju.ellatia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import app.common.network.storage.prefs.savePreference
import app.event2.ConfigSavedEvent
import app.network.DeviceInfo
import app.startup.AppInitializer
import app.toast.ToastUtils
import cn.ixrelia.ju.ellatia.ui.guide.GuideActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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

/** Starts the manifest's launcher activity as the system does, through the Application, with the [extras] a caller adds. */
fun launchApp(extras: Intent.() -> Unit = {}): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** Taps 同意 on the privacy dialog that a first start shows. */
fun agreeToPrivacy() {
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** What a first start leaves: the agreement signed and this version's guide seen, saved as the dialog and the guide save them. */
fun pastFirstStart() {
    val app = RuntimeEnvironment.getApplication()
    AppInitializer.setPrivateAgreementSigned(app)
    app.savePreference(GuideActivity.LAST_SHOW_GUIDE_VERSION_KEY, DeviceInfo.versionCode(app))
}

/** Runs [start] and waits until the app config that it asks the server for is saved. */
fun <T> refreshingConfig(start: () -> T): T {
    var configSaved = false
    val saved = Observer<ConfigSavedEvent> { configSaved = true }
    LiveEventBus.get(ConfigSavedEvent::class.java).observeForever(saved)
    val result = start()
    waitFor { configSaved }
    LiveEventBus.get(ConfigSavedEvent::class.java).removeObserver(saved)
    assertTrue(configSaved)
    return result
}
