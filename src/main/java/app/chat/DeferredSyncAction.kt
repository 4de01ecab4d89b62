/*
 * A no-argument callback that captures a large set of composer, environment and UI state. When
 * invoked, it first routes the environment selection, then either hands off to a voice-polish send
 * or submits a new task. The Boolean from routeEnvironmentSelection gates everything else: on
 * false, the action ends and nothing is sent. The host's voice-input state picks between the two
 * send paths. The captured values are passed as they are to the top-level functions, which do the
 * work.
 */
package app.chat

import android.content.Context
import app.benefits.CreditGrantController
import app.cache2.AttachmentStorage
import app.model.RemoteEnvironment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Being a () -> Unit, an instance can be passed wherever a plain lambda is taken. Plain values are
 * fixed when it is built, but the MutableState and Ref fields are shared holders, so later reads
 * see their current contents.
 */
internal class DeferredSyncAction(
    private val host: ConversationComposerHostState,
    private val key: String,
    private val entries: List<Any?>,
    private val items: List<Any?>,
    private val enabled: Boolean,
    private val primaryState: RemoteEnvironment,
    private val dispatcher: SessionController,
    private val secondaryState: RemoteEnvironment,
    private val observer: Any?,
    private val scheduler: NewTaskEntryIntent,
    private val cache: EnvironmentViewModel,
    private val dirtyState: MutableState<Any?>,
    private val storage: FocusManager,
    private val clock: SoftwareKeyboardController,
    private val loadingState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val emptyState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val selectionState: MutableState<Any?>,
    private val progressState: MutableState<Any?>,
    private val listeners: List<Any?>,
    private val onUpdate: (String, String) -> Unit,
    private val renderer: NewTaskTarget,
    private val onError: (String) -> Unit,
    private val options: SessionHolder,
    private val verbose: Boolean,
    private val strict: Boolean,
    private val title: String,
    private val subtitle: String,
    private val request: GitHubReposViewModel,
    private val response: ComposerDraft,
    private val prefix: String,
    private val suffix: String,
    private val token: String,
    private val origin: String,
    private val job: CoroutineScope,
    private val ref: Ref.ObjectRef<Any?>,
    private val note: String,
    private val meta: CreditGrantController,
    private val draftState: MutableState<Any?>,
    private val queuedState: MutableState<Any?>,
    private val tag: String,
    private val kind: String,
    private val countState: MutableState<Any?>,
    private val lastState: MutableState<Any?>,
    private val totalState: MutableState<Any?>,
    private val onCancel: (String) -> Unit,
    private val onDone: (String) -> Unit,
    private val context: Context,
    private val onSave: (String) -> Unit,
    private val config: AttachmentStorage,
    private val onRetry: (String) -> Unit,
    private val label: String,
    private val filePath: String,
) : () -> Unit {
    override fun invoke() {
        // Only the environment-related part of the captures goes here. A false result ends the
        // action before any send is attempted.
        if (routeEnvironmentSelection(
                enabled,
                primaryState,
                dispatcher,
                secondaryState,
                observer,
                scheduler,
                cache,
                dirtyState,
                storage,
                clock,
                loadingState,
                errorState,
                emptyState,
                resultState,
                selectionState,
                progressState,
                listeners,
                onUpdate,
                renderer,
                onError,
            )
        ) {
            // Any voice state other than Idle sends through the host's onSendAfterPolish instead
            // of submitting the draft with submitNewTask.
            if (host.voiceInputState != VoiceInputState.Idle) {
                host.onSendAfterPolish()
            } else {
                // The argument order differs from the constructor's. key, entries and items, which
                // the routing step never sees, come near the end, followed by a literal null for
                // the last parameter.
                submitNewTask(
                    options,
                    verbose,
                    dispatcher,
                    renderer,
                    cache,
                    scheduler,
                    strict,
                    title,
                    subtitle,
                    request,
                    response,
                    prefix,
                    suffix,
                    token,
                    origin,
                    job,
                    ref,
                    note,
                    meta,
                    draftState,
                    dirtyState,
                    storage,
                    clock,
                    loadingState,
                    errorState,
                    emptyState,
                    selectionState,
                    queuedState,
                    tag,
                    kind,
                    countState,
                    listeners,
                    onUpdate,
                    onError,
                    lastState,
                    totalState,
                    onCancel,
                    onDone,
                    context,
                    onSave,
                    config,
                    onRetry,
                    label,
                    filePath,
                    key,
                    entries,
                    items,
                    null,
                )
            }
        }
    }

}
