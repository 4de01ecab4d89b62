package app.chat

import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.auth3.SignedIn
import app.cytalio.ProfileCache
import app.cytalio.QbotAvatarCache
import app.diagnostics.EncryptedPrefsStore
import app.cytalio.InitResponseParser
import app.feedback.ApiClient
import app.feedback.HttpJsonPost
import app.feedback.RemoteEndpoint
import java.util.concurrent.CancellationException
import org.json.JSONObject
import app.startup.AppScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The signed-in account's qbot repository, one per app (graph key 100), which the qbot
 * conversation, profile and setup view models share and key 98's profile events hold. It creates a
 * bot from the setup sheet's name and avatar ([initialize]); the sheet's cloud-computer draft
 * (CreditConfirmFlow's `initialize(draft, null)`) is not written: no file shows its request.
 */
class ChatMessageRepository(
    internal val api: ApiClient,
    private val sessions: AuthSessionManager,
    private val profiles: ProfileCache,
    private val appScope: AppScope,
    private val avatars: QbotAvatarCache,
    private val access: MobileAccessController,
    private val store: EncryptedPrefsStore,
) {
    /** The signed-in account's user id as it changes (null while signed out): the profile screen's account state. */
    val accountChanges: Flow<String?> =
        sessions.stateView.map { (it as? SignedIn)?.session?.user?.id }.distinctUntilChanged()

    /**
     * Creates a bot named [nickname] with [avatar] (QbotSetupState's fields) for the signed-in account
     * (POST /api/v1/qbot/initialize); its id, as the InitResponseParser reads the answer.
     */
    suspend fun initialize(nickname: String, avatar: String): String {
        val snapshot = sessions.getSessionSnapshot() ?: throw CancellationException("QBot account changed")
        val body = JSONObject().put("display_name", nickname).put("avatar_id", avatar).toString()
        val response = api.sendScopedRequest(
            path = RemoteEndpoint.QBOT_INITIALIZE.path,
            method = "POST",
            baseUrl = api.baseUrlProvider(),
            check = { sessions.getSessionSnapshot()?.matches(snapshot) == true },
            maxBodyBytes = 65_536L,
            endpoint = RemoteEndpoint.QBOT_INITIALIZE,
            jsonBody = HttpJsonPost(body, 35_000L),
        )
        return InitResponseParser(response, this).parse()
    }

    // The cached lookups SearchContinuation and RepositoryContinuation2 re-enter.

    /**
     * The cached profiles of the bots [ids] whose name holds [key] (case ignored; every one for a blank key), for the
     * signed-in account on the current server, read on the IO dispatcher. What is searched is a guess from the
     * frame's locals (the ids, the key).
     */
    suspend fun search(ids: Set<String>?, key: String?): List<com.alnevio.mobile.features.qbot.QbotProfileResponse> {
        val auth = sessions.getSessionSnapshot() ?: return emptyList()
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            val base = api.baseUrlProvider()
            ids.orEmpty().mapNotNull { profiles.getProfile(auth.userId, base, it) }
                .filter { key.isNullOrBlank() || it.displayName.contains(key, ignoreCase = true) }
        }
    }

    /**
     * The bot [botId]'s cached profile for [auth]'s account on the current server, read on the IO dispatcher; null
     * when none is cached or another account is signed in by then (a guess from the frame's locals).
     */
    suspend fun fetchCached(auth: app.auth3.CacheGenerationKey?, botId: String?): com.alnevio.mobile.features.qbot.QbotProfileResponse? {
        if (auth == null || botId == null) return null
        val profile = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            profiles.getProfile(auth.userId, api.baseUrlProvider(), botId)
        }
        return profile?.takeIf { sessions.getSessionSnapshot()?.matches(auth) == true }
    }
}
