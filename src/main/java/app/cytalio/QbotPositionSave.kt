package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPosition
import kotlin.coroutines.Continuation
import qbot.QbotState

/**
 * Function3Adapter kind 5 (written: no file holds it): keeps [position] as the view model's saved
 * bot item position; answers at once (no suspension). A guess from its name and arguments.
 */
@Suppress("UNUSED_PARAMETER")
fun QbotViewModel.Companion.savePosition(
    viewModel: QbotViewModel,
    state: QbotState?,
    position: QbotPosition?,
    continuation: Continuation<Any?>?,
): Any? {
    viewModel.savedPosition.value = position
    return Unit
}
