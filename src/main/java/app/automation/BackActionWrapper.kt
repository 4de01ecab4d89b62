package app.automation

import androidx.compose.runtime.MutableState

/** Bound reference to the automation page's back handler. */
class BackActionWrapper(
    val viewModel: AutomationViewModel2,
    val onBack: () -> Unit,
    val pageState: MutableState<*>,
    val dialogState: MutableState<*>
) : () -> Unit {
    /**
     * Forwards the bound page state and dialog state to handleBackPress, so this object can be
     * passed wherever a plain () -> Unit is expected.
     */
    override operator fun invoke() = handleBackPress(viewModel, onBack, pageState, dialogState)
}
