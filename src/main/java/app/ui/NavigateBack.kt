package app.ui

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import support.AppHelpers

/**
 * Back from the page at [targetRoute]: a visible layer ([visibleState]) closes first; a root page leaves only when
 * [exitOnBack] says so; otherwise [navigate] goes back.
 */
internal fun AppHelpers.navigateBack(
    targetRoute: String,
    treatAsRoot: Boolean,
    navigate: () -> Unit,
    visibleState: MutableState<Boolean>,
    exitOnBack: Boolean,
) {
    if (visibleState.value) {
        visibleState.value = false
        return
    }
    if (treatAsRoot && !exitOnBack) return
    AppLogger.debugWebView("$targetRoute: navigateBack")
    navigate()
}
