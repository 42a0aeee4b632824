/*
 * Replaces a slot whose dialog was shown; it never shows one.
 */
package app.ui.dialog

internal object DismissedDialogLogic : () -> Boolean {
    override fun invoke(): Boolean = false
}
