/*
 * Runs one upload of a timeline item as a two-argument suspend lambda. run passes the item to the
 * uploader with the language "en" and a UserActionHandler carrying the composer callbacks and
 * states. On failure it posts an error text through the owner. The suppressions let the class
 * extend the internal SuspendLambda and cast its completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import app.model.VmTimelineItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.model.VmHistoryItem
import java.util.concurrent.CancellationException

internal class SubmitAttachmentsSuspend(
    private val uploader: RepositoryHost,
    private val attachment: VmTimelineItem,
    private val owner: ConversationViewModel,
    private val authErrorMessage: String,
    private val genericErrorMessage: String,
    private val isLocal: Boolean,
    private val onSuccess: (String) -> Unit,
    private val uploadResult: ClipboardManager,
    private val targetId: String,
    private val stateHolder: MutableState<String>,
    private val stateHolderAlt: MutableState<Int?>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<*>, Any?> {
    // The suspend-lambda shape ScheduleLauncher launches (its eleven values, then the
    // completion); each launch runs a fresh copy, whose one step is run().
    private var label = 0

    /**
     * Builds a copy bound to the given continuation and runs that copy's first step, leaving this
     * object's own label untouched.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? =
        (create(scope, continuation) as SubmitAttachmentsSuspend).invokeSuspend(Result.success(Unit))

    /**
     * The scope argument is dropped; copies differ only in their completion.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = SubmitAttachmentsSuspend(
        uploader, attachment, owner, authErrorMessage, genericErrorMessage, isLocal, onSuccess, uploadResult, targetId,
        stateHolder, stateHolderAlt, completion as Continuation<Any?>,
    )

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure delivered on resumption is rethrown before the label check.
        result.getOrThrow()
        // When run finishes, it resumes this object with label already 1, so Unit is returned as
        // the final result instead of restarting the upload.
        if (label != 0) return Unit
        label = 1
        // Returns run's result directly when it finishes without suspending; otherwise
        // COROUTINE_SUSPENDED goes back to the caller.
        return suspend { run() }.startCoroutineUninterceptedOrReturn(this)
    }

    suspend fun run() {
        try {
            val audioBytes = listOf(attachment.item)
            val uploadLocal = WidgetFactoryTransform(14)
            val handleResult = UserActionHandler(
                sessionItem = attachment,
                addToComposer = isLocal,
                onComposerTextChanged = onSuccess,
                eventSink = uploadResult,
                chatHost = owner,
                sessionId = targetId,
                composerTextFlow = stateHolder,
                composerEditCountFlow = stateHolderAlt,
            )
            uploader.upload(attachment, audioBytes, "en", false, uploadLocal, handleResult)
        } catch (cause: CancellationException) {
            throw cause
        } catch (error: Exception) {
            // CancelledException maps to the auth message and any other Exception to the generic
            // one. Throwables that are not Exceptions propagate.
            owner.sendMessage(
                text =
                    when (error) {
                        is CancelledException -> authErrorMessage
                        else -> genericErrorMessage
                    },
            )
        }
    }
}
