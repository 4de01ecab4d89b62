package app.chat

import androidx.compose.runtime.MutableState
import app.update.startVoiceTask
import app.voice4.RealtimeVoiceSession
import app.voice4.TaskLaunchMode
import app.voice4.VoiceCatalogService
import kotlinx.coroutines.CoroutineScope

/**
 * The new-task voice session's factory (voiceStartAction): the catalog service starts a session for a new task in the
 * store's scope. The screen's states it is handed (the connecting flag, the error dialog and its owner, the new task's
 * target, the consent and model dialogs) are kept with it.
 */
class VoiceSessionContent(
    @JvmField val displayConnecting: Boolean,
    @JvmField val errorDialog: TeamDashboardListContent,
    @JvmField val catalogService: VoiceCatalogService,
    @JvmField val errorDialogOwner: MutableState<String?>,
    @JvmField val targetInfo: MutableState<NewTaskTarget?>,
    @JvmField val dashboardConsent: MutableState<Boolean>,
    @JvmField val modelDialog: MutableState<Boolean>,
    @JvmField val integrationsConsent: MutableState<Boolean>,
) : (CoroutineScope) -> RealtimeVoiceSession {
    override fun invoke(scope: CoroutineScope): RealtimeVoiceSession =
        catalogService.startVoiceTask(TaskLaunchMode.NEW_TASK, scope)
}
