/*
 * Holds one dialog callback per DialogType and runs them in enum order, so at most one dialog
 * shows at a time. A callback returns true when it showed its dialog. That slot is then replaced
 * so it won't run again, and the pass stops until onDialogDismiss. Callbacks that return false
 * stay in place and are tried again on the next pass. Passes run only while the loading count is
 * zero.
 */
package app.ui.dialog

import app.network.Logger

object DialogQueue {
    private var loadingApiCount = 0
    private var currentShowing = false


    /**
     * Indexed by DialogType.ordinal, so enum order sets priority.
     */
    private val dialogLogics: Array<() -> Boolean> = Array(DialogType.values().size) { DefaultDialogLogic }


    enum class DialogType {
        TOKEN,
        AD,
        SEARCH,
        UPDATA,
        GUIDE,
        PUPO
    }

    // Runs the queued logics in type order; the first one that reports a shown dialog stops the pass.
    private fun popupDialogs() {
        if (currentShowing) return
        Logger.log("DialogQueue", "popupDialog")
        for (index in dialogLogics.indices) {
            Logger.log("DialogQueue", "popupDialog index =" + index)
            val dialogLogic = dialogLogics[index]
            val execute = dialogLogic()
            if (execute) {
                currentShowing = true
                dialogLogics[index] = DismissedDialogLogic
                break
            }
        }
    }


    fun enqueue(type: DialogType, dialogLogic: () -> Boolean) {
        dialogLogics[type.ordinal] = dialogLogic
        if (loadingApiCount == 0) popupDialogs()
    }


    fun onDialogDismiss() {
        currentShowing = false
        if (loadingApiCount == 0) popupDialogs()
    }

    fun startLoading() {
        loadingApiCount++
        Logger.log("DialogQueue", "start $loadingApiCount")
    }

    fun loadFinish() {
        loadingApiCount--
        Logger.log("DialogQueue", "finish $loadingApiCount")

        if (loadingApiCount == 0) popupDialogs()
    }

}
