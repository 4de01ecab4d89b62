package app.artifact

import app.auth3.AuthSessionManager
import app.model.CreditsState
import app.session2.UsageQuotaFetcher
import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import app.voice3.ConversationUpdated
import app.voice3.voiceRowCacheUpsert
import app.voice3.RemoteVoiceConversationRepository
import app.voice3.VoiceRowCache
import app.voice3.VoiceRowSource
import app.model.VoiceHistoryConversation
import app.cytalio.QbotReaderController
import app.cytalio.ReadTarget
import com.alnevio.mobile.features.qbot.QbotReadResult

/**
 * Suspend block shared by several call sites; [kind] selects which one runs.
 */
class ChatSuspendLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : suspend () -> Any? {

    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<*>?, kind: Int) :
        this(kind, first, second, third)

    /**
     * Parameter order differs from the overload above, with the String third argument placed
     * second, so the two stay distinct; both store the same fields.
     */
    constructor(first: Any?, third: String, second: Any?, completion: Continuation<*>?, kind: Int) :
        this(kind, first, second, third)

    /**
     * The feature guide's record that its guide for [skillKey] (and [sceneKey], where given) was
     * shown, which the sellerel loader (app.sellerel.AccountExpiryCheck) runs while the account holds (a guess from
     * the names: the presented mark the guide history keeps, under the same prefix).
     */
    constructor(prefs: app.diagnostics.EncryptedPrefsStore, skillKey: String, sceneKey: String?) :
        this(GUIDE_PRESENTED, prefs, skillKey, sceneKey)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Any? {
        // Each kind expects fixed types in first, second and third. A mismatch fails with
        // ClassCastException at the cast.
        return when (kind) {
            3 -> {
                val cache = first as VoiceRowCache
                cache.database.runOnActiveDao { dao -> voiceRowCacheUpsert(cache, second as List<VoiceHistoryConversation>, third as VoiceRowSource, dao) }
                Unit
            }

            // The read reporter's local update (ItemReportCoroutine's "local_update").
            17 -> {
                (first as QbotReaderController).positions.save(
                    second as ReadTarget,
                    (third as QbotReadResult).through,
                )
                Unit
            }

            // The credits of the signed-in user (DetailPrefetchAction builds it as app.sync.SessionFetchClick).
            21 -> {
                val userId = (first as AuthSessionManager).currentSession?.user?.id
                // If the session's user id is missing or differs from the requested one, this
                // returns UNKNOWN without fetching, so one user's quota is never fetched for
                // another.
                if (userId != third as String) {
                    return CreditsState.UNKNOWN
                }
                (second as UsageQuotaFetcher).fetchQuotaStatus()
            }

            GUIDE_PRESENTED -> {
                val guideId = (second as String) + ((third as String?)?.let { ".$it" } ?: "")
                (first as app.diagnostics.EncryptedPrefsStore).put(
                    "update_feature_guide.presented.$guideId",
                    java.time.LocalDate.now().toString(),
                )
                Unit
            }

            // Kinds 4 and 22 (a voice conversation rename) and the default (a token revoke) are built by no file
            // that is called (the uncalled piece beside this file); so is kind 0 with its AuthStep constructor.
            else -> throw IllegalArgumentException("ChatSuspendLambda kind " + kind)
        }
    }

    private companion object {
        const val GUIDE_PRESENTED = 30
    }
}
