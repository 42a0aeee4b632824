/*
 * Builds a new UpdateDialog for the given activity on every invoke.
 */
package e.b.a.a.G.main

import app.ui.dialog2.UpdateDialog
import cn.ixrelia.ju.ellatia.ui.main.MainActivity

class UpdateDialogProvider(private val activity: MainActivity) : () -> UpdateDialog {
    override fun invoke(): UpdateDialog {
        return UpdateDialog(activity);
    }
}
