// Members written from the calls of DualReuseRootEffect and CollectStateEffect; no file holds their bodies, each is
// a guess from its name and callers.
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.chat.ChatViewModel
import app.chat.ComposerDraft
import app.chat.HomeComposerEntryAction
import app.chat.HomeComposerTextPosition
import app.chat.InputControl
import kotlinx.coroutines.launch

/** Where the shown draft's caret goes when a home entry action restores its input: its text's end (guess). */
val ChatViewModel.durationEnforcer: HomeComposerTextPosition?
    get() = currentKey()?.let { key -> entries.value[key]?.let { HomeComposerTextPosition(key, it.textRevision, it.text.length) } }

/** The shown draft takes a home entry action of [control] (FOCUS: the composer takes the input again) at [position]. */
fun ChatViewModel.setInputControl(control: InputControl, position: HomeComposerTextPosition?) {
    val key = currentKey() ?: return
    updateDraft(key) { (it ?: ComposerDraft()).copy(homeEntryAction = HomeComposerEntryAction(action = control, textPosition = position)) }
}

/** The dual-pane layout handed its root to this controller: the stack goes back to its start page (guess). */
fun NavController.onRootHandoff() {
    popBackStack(graph.findStartDestination().id, false)
}

/**
 * The interceptor NavContextWrapper puts in front of its entry's own: a page opened from a wrapped entry keeps the
 * page's own transition (guess: the request type carries nothing to decide on).
 */
object CredentialResponse : app.navigation.Interceptor {
    override fun intercept(request: app.navigation.PageTransitionRequest): app.navigation.TransitionType? = null
}

/** Opens the page [event] names through the router's interceptors, as a link or a banner's tap does. */
fun app.navigation.Router.record(event: app.navigation.RouteOptions) {
    navigateWithInterceptors(event)
}

/** Whether [workspace]'s stack holds a [name] page whose [argKey] argument is [argValue]. */
fun app.auth3.NavigationRouter.hasRoute(workspace: String?, name: String, argKey: String, argValue: String): Boolean =
    containsEntryWithArgIn(workspace, name, argKey, argValue)

/** Readies the thread's detail before its page opens: the thread is shown and counted as open (guess). */
fun ChatViewModel.prepareThreadDetail(threadId: String) {
    openThreadIds.add(threadId)
    select(threadId)
}

/** The arguments of the "detail" route for a session, with the turn to scroll to when one is given. */
object ConversationState {
    @JvmStatic
    fun stateJson(sessionId: String, userMessageId: String?): Map<String, Any?> =
        if (userMessageId == null) mapOf("sessionId" to sessionId) else mapOf("sessionId" to sessionId, "userMessageId" to userMessageId)
}

/**
 * Closes the return panel in the shape ConversationStateSync calls it: its host and scroll flags drop, its selection
 * and layout are cleared and its page goes back to the top, animated when [animate]. [pageState]'s saved/transient
 * mark and the snapshot ([continuation]) are left to the caller (guess: no body anywhere).
 */
fun closeReturnPanel(
    hostState: MutableState<Boolean>,
    scrollState: MutableState<Boolean>,
    pageState: MutableState<app.session2.PageState>,
    scope: kotlinx.coroutines.CoroutineScope,
    selectedState: MutableState<List<String>>,
    viewModel: ChatViewModel,
    scroll: androidx.compose.foundation.ScrollState,
    layoutState: MutableState<String?>,
    continuation: MutableState<app.model.WorkspaceSnapshot?>,
    animate: Boolean,
) {
    hostState.value = false
    scrollState.value = false
    selectedState.value = emptyList()
    layoutState.value = null
    scope.launch { if (animate) scroll.animateScrollTo(0) else scroll.scrollTo(0) }
}

/** The environment the shown draft works in (its configuration's, else its target's), as a new chat resumes from it. */
fun ChatViewModel.workspaceSnapshot(): app.model.WorkspaceSnapshot? {
    val draft = currentKey()?.let { entries.value[it] } ?: return null
    val id = draft.configuration?.environmentId ?: draft.target?.environmentId ?: return null
    return environmentList.value.firstOrNull { it.id == id }
}

/** What a banner waits on before it may show: its bot target, for a qbot banner (guess: null for a task's banner). */
internal val app.notification.InAppTaskCompletionBannerItem.pending: app.model.MobilePushConfig?
    get() = mobilePush

/** Sets the state's value, as a live value's post does. */
internal fun <T> kotlinx.coroutines.flow.MutableStateFlow<T>.post(value: T) {
    this.value = value
}

/**
 * The banner queue's filters, by kind. 18: a qbot banner (PendingQueueTrimmer drops them while the account's qbots are
 * not allowed; a guess from its trimming a pending, bot-targeted current banner).
 */
class QueueFilter(private val kind: Int) : (app.notification.InAppTaskCompletionBannerItem) -> Boolean {
    override fun invoke(item: app.notification.InAppTaskCompletionBannerItem): Boolean = when (kind) {
        18 -> item.mobilePush != null
        else -> false
    }
}

// The system share's landing (SystemShareCoroutine), members under the names it calls them by.

/** Shows [message] as the overlay layer's toast. */
fun app.navigation.NavigationController.show(message: String) {
    setTitle(message)
}

/** Logs an app message under [tag] (the one-argument form logs under "Alnevio.App"). */
fun app.diagnostics.AppLogger.logApp(tag: String, message: String, error: Throwable?) {
    log(app.diagnostics.LogLevel.INFO, tag, message, error)
}

/** The signed-in account's user: the session holds it from the start, so the flow has it at once. */
val app.model.AuthSession.userFlow: kotlinx.coroutines.flow.Flow<app.model.AuthenticatedUser>
    get() = kotlinx.coroutines.flow.flowOf(user)

/** A new task entry's id and product, under the names the share landing reads. */
val app.chat.NewTaskEntryIntent.id: String get() = draftId
val app.chat.NewTaskEntryIntent.product: app.chat.TaskProduct get() = preferredProduct

/** Opens [options] through the router's interceptors. */
fun app.navigation.Router.navigate(options: app.navigation.RouteOptions): app.navigation.RouteResult =
    navigateWithInterceptors(options)

/** Whether the route opened. */
val app.navigation.RouteResult.ok: Boolean get() = isSuccess

/** Releases a share's copied attachments on the IO dispatcher when the share cannot land. */
class ShareAttachmentsIoTask(private val bundle: app.chat.ShareAttachments) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        bundle.releaseAttachments()
    }
}
