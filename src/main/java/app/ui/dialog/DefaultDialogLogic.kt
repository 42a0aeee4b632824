/*
 * Never shows a dialog; fills each DialogQueue slot at start.
 */
package app.ui.dialog

internal object DefaultDialogLogic : () -> Boolean {
    override fun invoke(): Boolean = false
}
