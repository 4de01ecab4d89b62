/*
 * Suspend function object that logs the device banner's visibility, scope, presentation and
 * environment flag, then closes the offline connection sheet when sheetMode asks for Hidden. It
 * reads scopeState at call time but sheetMode only as captured at construction. It writes
 * sheetState only when the sheet is not already Hidden.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.SessionScope
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class SyncBannerState(
    val presentation: Tag,
    val hasQuestEnvironment: Boolean,
    val sheetMode: ViewMode,
    val scopeState: MutableState<SessionScope>,
    val sheetState: MutableState<ViewMode>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Any presentation other than NoPresentation counts as visible.
        val visible = presentation != NoPresentation
        val stateHolder = EmptyStateHolder
        // Locale.ROOT keeps the lowercased class names independent of the device locale.
        val scopeName = scopeState.value.javaClass.simpleName.lowercase(Locale.ROOT)
        val presentationName = presentation.javaClass.simpleName.lowercase(Locale.ROOT)
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "task_list_device_banner visible=$visible scope=$scopeName presentation=$presentationName has_quest_environment=$hasQuestEnvironment",
            null
        )
        if (sheetMode == ViewMode.Hidden) {
            // The guard means the close is logged only when the sheet actually changes state.
            if (sheetState.value != ViewMode.Hidden) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "task_list_offline_connection_sheet action=close reason=banner_hidden",
                    null
                )
                sheetState.value = ViewMode.Hidden
            }
        }
    }
}
