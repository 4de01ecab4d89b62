package app.chat

import androidx.lifecycle.viewModelScope
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.Approval
import app.model.DeliveredArtifactFile
import app.model.PermissionDecision
import app.session3.ArtifactLoader
import java.util.Collections
import java.util.WeakHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Written: the ChatViewModel members that app.bridge.Function3Adapter's kinds 6 to
// 10 and 15 are bound references to; no file holds them. Bodies from their names, arguments and the built code beside
// them (guesses where said).

/**
 * Sends [decision] on [approval] of the open session, with [permissionUpdates] riding along when not empty (as the
 * `app.session3.ApprovalSubmitJob` sends it); a failure is logged. Null without an api or open session.
 */
fun ChatViewModel.handleApproval(approval: Approval, decision: PermissionDecision, permissionUpdates: String?): Job? {
    val api = sessionApi ?: return null
    val sessionId = currentKey() ?: return null
    return viewModelScope.launch {
        try {
            api.submitApproval(sessionId, approval.requestID, decision, permissionUpdates?.ifEmpty { null })
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "approval_submit_failed error_type=${cause.javaClass.simpleName}")
        }
    }
}

/** The open session's delivered files as bytes (kind 10, `loadArtifactThumbnail`), over the built artifact loader. */
class ArtifactThumbnails(private val viewModel: ChatViewModel) {
    /** [file]'s bytes, fetched to the app's cache as the artifact pages fetch it; [sizeHint] is unused (guess). */
    suspend fun load(file: DeliveredArtifactFile, @Suppress("UNUSED_PARAMETER") sizeHint: Int): ByteArray? {
        val api = viewModel.sessionApi ?: return null
        val loader = ArtifactLoader(api) { viewModel.currentKey()?.let(viewModel::findThread) }
        return loader.fetchDelivered(file).localFile?.localFile?.readBytes()
    }

    /** [load] in the continuation-passing form the reference calls. */
    fun loadThumbnail(file: DeliveredArtifactFile?, sizeHint: Int, continuation: Continuation<Any?>?): Any? =
        (suspend { load(requireNotNull(file), sizeHint) } as suspend () -> Any?)
            .startCoroutineUninterceptedOrReturn(requireNotNull(continuation))
}

val ChatViewModel.artifactRepository: ArtifactThumbnails get() = ArtifactThumbnails(this)

/** The page the view model's screen shows (kind 15, `switchTo`; a guess: nothing reads it yet). */
class PageSwitcher {
    val page = MutableStateFlow(0)

    fun switchTo(page: Int, @Suppress("UNUSED_PARAMETER") continuation: Continuation<Any?>?): Any? {
        this.page.value = page
        return Unit
    }
}

private val pageSwitchers: MutableMap<ChatViewModel, PageSwitcher> = Collections.synchronizedMap(WeakHashMap())

val ChatViewModel.pageSwitcher: PageSwitcher get() = pageSwitchers.getOrPut(this) { PageSwitcher() }
