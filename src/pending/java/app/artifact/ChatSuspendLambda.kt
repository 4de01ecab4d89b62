package app.artifact

import app.auth3.AuthSessionManager
import com.alnevio.mobile.features.qbot.QbotReadResult
import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import qbot.QbotReaderController
import qbot.ReadTarget
import app.voice3.ConversationUpdated
import app.voice3.voiceRowCacheUpsert
import app.voice3.RemoteVoiceConversationRepository
import app.voice3.VoiceRowCache
import app.voice3.VoiceRowSource
import app.model.VoiceHistoryConversation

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
                cache.database.runOnActiveDao { dao -> voiceRowCacheUpsert(cache, second as List<VoiceHistoryConversation>, third as VoiceRowSource, dao) }
                Unit
            }

            17 -> {
                (first as QbotReaderController).positions.save(
                    second as ReadTarget,
                    (third as QbotReadResult).position,
                )
                Unit
            }

            // Kinds 4 and 22 (a voice conversation rename) and the default (a token revoke) are built by no file
            // that is called (ChatSuspendLambda.uncalled.kt).
            else -> throw IllegalArgumentException("ChatSuspendLambda kind " + kind)
        }
    }
}
