/*
 * Clears the activity's back-pressed flag after two seconds.
 */
package e.b.a.a.G.main

import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import kotlinx.coroutines.delay

suspend fun resetBackPressed(activity: MainActivity) {
    delay(2000);
    activity.setBackPressedFlag(false)
}
