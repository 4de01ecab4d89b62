package app.chat

import app.data.WorkspaceProvider
import app.diagnostics.AppLocalization
import app.events.AppEvent
import app.events.EventPublisher
import app.feedback.ApiClient
import app.model.ApiRequest
import app.model.AppException
import app.model.ErrorCode
import app.model.WorkspaceUpdate
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import app.settings.getAdminStatus
import app.startup2.AppComponent
import app.voice4.StateMarker
import app.voice4.VoiceCatalogService
import app.workspace.WorkspaceSession
import kotlinx.coroutines.withTimeoutOrNull

// Runs the suspend block selected by [kind], using [first] and [second] as its captured values.
class ComposerSuspendLambda2(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) {
    /**
     * Each cast assumes the caller paired kind with matching first and second; a mismatch throws
     * ClassCastException when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(): Any? {
        return when (kind) {
            0 -> (first as suspend (Any?) -> Any?).invoke(second)
            1 -> toResult((first as RequestExecutor).invoke(second as ApiRequest))
            2 -> (first as SessionController).load(second as String)
            3 -> (first as suspend (String) -> Any?).invoke(second as String)
            4 -> {
                val repository = first as RemoteDeviceRepository
                val request = second as RemoteDeviceRequestContext
                // Checked before and after the tracker call, so a request replaced meanwhile
                // yields false rather than proceeding.
                if (repository.currentRequest() != request) {
                    false
                } else {
                    // Without a tracker the request may proceed.
                    val proceed = repository.tracker?.isCancelled() ?: true
                    // The request must still be current after the tracker check, or the result is
                    // false.
                    proceed && repository.currentRequest() == request
                }
            }
            5 -> {
                val provider = first as WorkspaceProvider
                val id = second as String
                // Waits at most 1500 ms; a timeout or a null workspace both surface as a storage
                // error instead of null.
                withTimeoutOrNull(1500L) { provider.awaitWorkspace(id) }
                    ?: throw AppException(ErrorCode.STORAGE)
            }
            6 -> {
                val session = first as WorkspaceSession
                // The false flag is passed through unchanged to the controller update.
                session.controller.update(session.workspace, second as WorkspaceUpdate, false)
            }
            7 -> {
                val session = first as WorkspaceSession
                session.controller.client.open(session.workspace, second as String)
            }
            8 -> (first as VoiceCatalogService).fetchVoices(second as StateMarker)
            9 -> {
                // The marker is cast to AppComponent, so only markers that are components work
                // here.
                val thread = ((first as StateMarker) as AppComponent).conversations().fetchConversation(second as String)
                // Null entries become an empty list, so callers never see null entries.
                Pair(thread.metadata, thread.entries ?: emptyList())
            }
            10 -> {
                (first as EventPublisher).channel.emit(second as AppEvent)
                // Returns Unit explicitly so every branch yields a value.
                Unit
            }
            else -> (first as ApiClient).getAdminStatus(second as AppLocalization)
        }
    }
}
