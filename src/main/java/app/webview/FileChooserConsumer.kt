/*
 * Holds a lambda that takes a file-chooser callback and params and does nothing.
 */
package app.webview

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient

internal val FileChooserConsumer: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Unit = { _, _ -> }
