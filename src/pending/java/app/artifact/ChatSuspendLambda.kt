package app.artifact

import app.auth3.AuthSessionManager
import chat.VoiceHistoryViewModel
import com.alnevio.mobile.features.qbot.QbotReadResult
import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import model.VoiceConversation
import qbot.QbotReaderController
import qbot.ReadTarget
import app.voice3.ConversationUpdated
import voice.PinnedUpsertTask
import app.voice3.RemoteVoiceConversationRepository
import voice.RenameFailure
import voice.RenameSuccess
import voice.RenameUnchanged
import voice.VoiceConversationController
import app.voice3.VoiceRowCache
import voice.VoiceRowSource

/**
 * Suspend block shared by several call sites; [kind] selects which one runs.
 */
class ChatSuspendLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : suspend () -> Any? {

    /**
     * Used for kind 0 only, which reads just second and third; first stays null.
     */
    constructor(step: AuthStep, key: String, completion: Continuation<*>?) : this(0, null, step, key)

    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<*>?, kind: Int) :
        this(kind, first, second, third)

    /**
     * Parameter order differs from the overload above, with the String third argument placed
     * second, so the two stay distinct; both store the same fields.
     */
    constructor(first: Any?, third: String, second: Any?, completion: Continuation<*>?, kind: Int) :
        this(kind, first, second, third)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Any? {
        // Each kind expects fixed types in first, second and third. A mismatch fails with
        // ClassCastException at the cast.
        return when (kind) {
            0 -> {
                val step = second as AuthStep
                val cache = step.cache
                // With no cache, finish receives null.
                val value = if (cache != null) cache.read(third as String) else null
                AuthStep.finish(step, value)
            }

            3 -> {
                val cache = first as VoiceRowCache
                cache.queue.execute(PinnedUpsertTask(cache, second as List<*>, third as VoiceRowSource, null))
                Unit
            }

            4 -> {
                val title = third as String
                val conversation = first as VoiceConversation
                val conversationId = conversation.id
                val controller = second as VoiceConversationController
                val renamed = conversation.copy(title = title)
                // Publishes the new title before the remote call so the row updates at once. On
                // failure, the catch below republishes the unchanged conversation.
                VoiceConversationController.publish(controller, ConversationUpdated(renamed, true))
                try {
                    (controller.services.value as RemoteVoiceConversationRepository).rename(conversationId, title)
                    RenameSuccess
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    VoiceConversationController.publish(controller, ConversationUpdated(conversation, true))
                    AppLogger.warn(
                        "voice_conversation_rename_failed cid=$conversationId type=${e.javaClass.simpleName}",
                        null,
                    )
                    RenameFailure(e)
                }
            }

            17 -> {
                (first as QbotReaderController).positions.save(
                    second as ReadTarget,
                    (third as QbotReadResult).position,
                )
                Unit
            }

            22 -> {
                val controller = (first as VoiceHistoryViewModel).conversations
                val conversation = second as VoiceConversation
                val title = (third as String).trim()
                // The title is compared after trimming. A blank title, or one equal to the current
                // title, ends as RenameUnchanged with no publish and no remote call.
                if (title.length == 0 || conversation.title == title) {
                    RenameUnchanged
                } else {
                    // Runs kind 4 through runExclusive keyed by conversation id, so renames of the
                    // same conversation do not run at once.
                    controller.runExclusive(
                        conversation.id,
                        ChatSuspendLambda(conversation, title, controller, null, 4),
                    )
                }
            }

            else -> {
                (first as AuthSessionManager).logout.tokens.revoke(third as String)
                Unit
            }
        }
    }
}
