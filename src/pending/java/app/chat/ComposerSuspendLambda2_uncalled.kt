// Kinds of ComposerSuspendLambda2 (app/chat) that no file constructs (kinds 1, 4, 5, 6, 7, 9 and 10: the three
// pending callers that name the class pass other lambdas' captures in another order), written over types and
// members no file declares (RequestExecutor, ApiRequest, toResult, WorkspaceProvider, AppException,
// WorkspaceSession, WorkspaceUpdate, EventPublisher, AppEvent, RemoteDeviceRepository.currentRequest,
// AppComponent.conversations); moved here line for line, out of the build.
// Kind 4 went back (currentRequest is RemoteDeviceRepository.currentAccount, the tracker's
// isCancelled MobileAccessController.canUseRemote; names.tsv).
package app.chat
import app.data.WorkspaceProvider
import app.events.AppEvent
import app.events.EventPublisher
import app.model.ApiRequest
import app.model.AppException
import app.model.ErrorCode
import app.model.WorkspaceUpdate
import app.startup2.AppComponent
import app.workspace.WorkspaceSession
import kotlinx.coroutines.withTimeoutOrNull
            1 -> toResult((first as RequestExecutor).invoke(second as ApiRequest))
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
