/*
 * Starts the app from its launcher intent under Robolectric with native graphics, then reports
 * what the first screen shows. It takes the activity class from the manifest's launch intent, runs
 * it through setup and the main looper, and uses the latest dialog's window if there is one,
 * otherwise the activity's. It prints the texts of both, draws the chosen root to a PNG file, and
 * passes only if that dialog is a UserAgreementDialog that is showing.
 */
package cn.ixrelia.ju.ellatia

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.agreement.UserAgreementDialog
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start, as the README's start command runs it: the manifest's launcher activity, through the
 * Application, with the server stand-in running. Prints the screen it reaches and its visible texts, and
 * saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @get:Rule
    val server = ServerRule()

    @Test
    fun firstStartShowsThePrivacyDialog() {
        val app = RuntimeEnvironment.getApplication()
        // Confirms that Robolectric built the app's own Application class, so the start runs
        // through the app's setup.
        assertTrue(app is EllaTiaApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // A dialog has its own window, so its views are not under the activity's decor view.
        val root = dialog?.window?.decorView ?: activity.window.decorView
        println("Screen: ${activity.javaClass.name}" + (dialog?.let { " with ${it.javaClass.name}" } ?: ""))
        texts(activity.window.decorView).plus(texts(root)).distinct().forEach { println("  $it") }
        screenshot(root, File("target/start.png"))
        assertTrue(dialog is UserAgreementDialog && dialog.isShowing)
    }

    /**
     * Collects non-blank texts depth first. An invisible view hides its whole subtree, and a view
     * that is neither a TextView nor a ViewGroup gives nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(view: View, file: File) {
        // Each side is forced to at least 1 because createBitmap rejects a zero width or height,
        // for example for a root that was never laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.path}")
    }
}
