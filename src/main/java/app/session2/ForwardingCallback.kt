/*
 * Serves as both an OkHttp Callback and a one-argument function whose behaviour is chosen by the
 * integer kind. The callback methods resume the continuation held in extra with the response or
 * the failure. The invoke method casts target, extra and its argument to the types its kind
 * expects, then cancels calls, combines responses, updates Compose state, places a layout,
 * forwards bounds to listeners, or drops a waiter from an audio pipeline. Every cast is unchecked,
 * so each kind must be built with matching target and extra types or invoke throws
 * ClassCastException.
 */
package app.session2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import app.realtime.AudioChunk
import app.audio.AudioPipeline
import okhttp3.Response as CacheEntry
import okhttp3.Callback
import app.chat.AskUserActionInputSource
import app.chat.AutomationSession
import app.chat.StatusTaskListActions
import app.chat.TaskItem
import app.combine.Combiner
import app.graphics.Bounds
import okhttp3.Call
import input.KeyEventWrapper
import app.input.keyEventActionType
import app.model.ConversationThread
import app.model.VoiceHistoryConversation
import app.result.Response
import app.tasks.CacheLoaderTask
import com.alnevio.mobile.features.qbot.QbotItem
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import java.io.IOException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ForwardingCallback(
    val target: Any,
    val kind: Int,
    val extra: Any,
) : Function1<Any?, Any?>, Callback {
    override fun onFailure(call: Call, e: IOException) {
        // An IOException from a call that is already cancelled is dropped, so this callback never
        // resumes the continuation in that case.
        if (!call.isCanceled()) {
            @Suppress("UNCHECKED_CAST")
            (extra as CancellableContinuation<Any?>).resumeWithException(e)
        }
    }
    override fun onResponse(call: Call, response: CacheEntry) {
        @Suppress("UNCHECKED_CAST")
        (extra as CancellableContinuation<Any?>).resume(response)
    }
    override fun invoke(it: Any?): Any? {
        when (kind) {
            // Kind 0 cancels the call, then hands the call and the response in extra to a
            // CacheLoaderTask dispatched on Dispatchers.IO.
            0 -> {
                (target as Call).cancel()
                // Release the response off the calling thread
                Dispatchers.IO.dispatch(EmptyCoroutineContext, CacheLoaderTask(target, extra as CacheEntry))
            }

            // Kind 1 cancels the call and discards anything cancel throws.
            1 -> runCatching { (target as Call).cancel() }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as Combiner).combine(extra as Response, it as Response)
            }

            // Kind 3: true stores target as the pending value. False clears the value only if it
            // still equals target; for example, state "a" with target "b" and false stays "a".
            3 -> {
                @Suppress("UNCHECKED_CAST") val pendingState = extra as MutableState<String?>
                if (it as Boolean) pendingState.value = target as String
                else if (pendingState.value == target) pendingState.value = null
            }

            4 -> {
                val item = target as QbotItem
                val placeable = extra as Placeable
                // While handoffPending is set the placeable is not placed at all in this placement
                // pass.
                if (!item.handoffPending)
                    with(it as Placeable.PlacementScope) { placeable.place(0, 0) }
            }

            5 -> {
                // Only key events whose action type is 2 record a keyboard input source, stamped
                // with the number returned by the target function.
                if ((it as KeyEventWrapper).keyEvent.keyEventActionType() == 2) {
                    @Suppress("UNCHECKED_CAST") val keyboardState = extra as MutableState<AskUserActionInputSource?>
                    @Suppress("UNCHECKED_CAST") val timestamp = target as () -> Number
                    keyboardState.value = AskUserActionInputSource("keyboard", timestamp().toLong())
                }
                // This branch returns false rather than the Unit returned by every other kind.
                return false
            }

            // Kinds 6 to 10 pass the Bounds argument to a listener or action, along with a thread
            // or conversation taken directly from extra or from the item, session or conversation
            // it holds.
            6 -> {
                @Suppress("UNCHECKED_CAST") val listener = target as (ConversationThread, Bounds) -> Unit
                @Suppress("UNCHECKED_CAST") val threadItem = extra as TaskItem
                listener(threadItem.thread, it as Bounds)
            }

            7 -> (target as StatusTaskListActions).onThreadContextMenuRequest((extra as ConversationThread).id, it as Bounds)
            8 -> {
                @Suppress("UNCHECKED_CAST") val listener = target as (ConversationThread, Bounds) -> Unit
                @Suppress("UNCHECKED_CAST") val thread = extra as ConversationThread
                listener(thread, it as Bounds)
            }

            9 -> {
                @Suppress("UNCHECKED_CAST") val listener = target as (ConversationThread, Bounds) -> Unit
                @Suppress("UNCHECKED_CAST") val automationSession = extra as AutomationSession
                listener(automationSession.thread, it as Bounds)
            }

            10 -> {
                @Suppress("UNCHECKED_CAST") val listener = target as (VoiceHistoryConversation, Bounds) -> Unit
                @Suppress("UNCHECKED_CAST") val conversation = extra as VoiceHistoryConversation
                listener(conversation, it as Bounds)
            }

            else -> {
                // Any kind not matched above is treated as an audio pipeline: the waiting
                // continuation in extra is removed from its waiters while holding the pipeline's
                // monitor.
                val pipeline = target as AudioPipeline
                synchronized(pipeline.monitor) {
                    @Suppress("UNCHECKED_CAST")
                    val waitingContinuation = extra as CancellableContinuation<Unit>
                    pipeline.waiters.remove(waitingContinuation)
                }
            }
        }
        return Unit
    }
}
