package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfileResponse
import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess
import app.auth3.SignedIn
import app.feedback.ApiClient
import app.feedback.HttpJsonPost
import app.feedback.RemoteEndpoint
import app.feedback.SseClient
import app.feedback.UnexpectedStatusException
import app.routes.qbotPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import org.json.JSONObject

/** Loads QBot profiles for the signed-in account and opens QBot sessions. */
class QbotProfileRepository2(
  private val api: ApiClient,
  internal val sessions: AuthSessionManager,
  private val sse: SseClient,
  private val store: MoshiHolder,
  private val profiles: ProfileStore2,
  private val attachments: AttachmentCache,
  private val drafts: DraftStore,
  private val account: MobileAccessController?,
  private val options: RemoteLoader?,
) {
  /** Account identity is emitted only after owner-scoped metadata hydrates. */
  internal val profileFlow: Flow<ServerScoped<QbotAccountIdentity?>> =
    sessions.authState.map { auth ->
      val identity = (auth as? SignedIn)?.session?.let { session ->
        val user = session.user.takeIf { it.id.isNotBlank() } ?: return@let null
        // A session whose user id is blank yields a null identity instead of an account.
        QbotAccountIdentity(
          profile = QbotProfileIdentity(cacheScope = sessions.currentAuth()?.generation ?: 0L, userId = user.id),
          oauthEnabled = session.requiresLogin.required,
        )
      }
      // Metadata is hydrated before the key is emitted, so collectors only see an identity whose
      // owner-scoped data has loaded.
      profiles.hydrateMetadata(identity)
      // The key pairs identity with base URL, so switching servers emits a new value even for the
      // same account.
      ServerScoped(identity, api.currentBaseUrl())
    }.distinctUntilChanged().filterNotNull()

  // The session store and current lease SaveProfileCoroutine saves under (QbotProfileSessions.kt).
  internal val sessionStore = QbotProfileSessionStore(sessions)
  internal val lease: CacheGenerationKey get() = sessionStore.currentLease()

  fun allowsQbot(): Boolean =
    account?.allowsQbot() ?: true

  internal suspend fun loadProfile(configured: String?): QbotProfileResponse? = withContext(Dispatchers.IO) { cachedProfile(configured) }

  suspend fun refreshProfile(configured: String?): QbotRepository {
    // A null or blank configured value aborts before any auth or network work.
    val original = configured?.takeUnless(String::isBlank) ?: throw AbortSignal()
    if (!allowsQbot()) throw AbortSignal()
    val auth = sessions.awaitAuth(null) ?: throw AbortSignal()
    val baseUrl = api.currentBaseUrl().takeIf(String::isNotEmpty) ?: throw AbortSignal()
    val fresh = withContext(Dispatchers.IO) {
      profiles.fetchRemote(auth, baseUrl, original)
    }?.takeIf { parsed -> parsed.isValid() }
    // The refresh is recorded under the auth captured at the start, so a sign-in change during the
    // fetch is detected.
    val requiresFollowUp = sessions.runForAuth(auth) {
      profiles.noteRefreshAttempt(auth, baseUrl, original)
    }
    // Any other outcome means the signed-in account changed while loading.
    if (requiresFollowUp != RequestSuccess(true)) {
      // Cancelling here keeps a session from being built for an account that is no longer signed
      // in.
      throw CancellationException("QBot account changed")
    }
    return QbotRepository(
      api, sessions, sse, auth, baseUrl, store, original, attachments, profiles, fresh, drafts,
      ::allowsQbot,
    ) { api.currentBaseUrl() }
  }

  /**
   * The repository the bot list reads the signed-in account's bots through (BotListStore's fetchBotListPage and
   * runIfCurrent): the list's own, for no one bot, so its bot id is empty.
   */
  suspend fun listRepository(): QbotRepository {
    if (!allowsQbot()) throw AbortSignal()
    val auth = sessions.awaitAuth(null) ?: throw AbortSignal()
    val baseUrl = api.currentBaseUrl().takeIf(String::isNotEmpty) ?: throw AbortSignal()
    return QbotRepository(
      api, sessions, sse, auth, baseUrl, store, "", attachments, profiles, null, drafts,
      ::allowsQbot,
    ) { api.currentBaseUrl() }
  }

  /**
   * The bot's profile as the server has it now, for [auth] on [baseUrl]; null when the bot has no profile (404/410)
   * or the answer names another bot. The request is dropped once [auth] is no longer the signed-in account.
   */
  private suspend fun ProfileStore2.fetchRemote(auth: CacheGenerationKey, baseUrl: String, botId: String): QbotProfileResponse? {
    val response = api.executeScopedDefaults(
      path = qbotPath(botId, ""),
      method = "GET",
      token = baseUrl,
      shouldCancel = { sessions.currentAuth()?.isSameAccount(auth) != true },
      timeoutMillis = 65_536L,
      endpoint = RemoteEndpoint.QBOT_PROFILE,
    )
    if (response.code == 404 || response.code == 410) return null
    if (response.code != 200) throw UnexpectedStatusException(response.code)
    return QbotProfileResponse::class.java.fetchData(api, response).takeIf { it.botId == botId }
  }

  /** Returns the cached profile only while the same account and base URL are still active. */
  internal fun cachedProfile(configured: String?): QbotProfileResponse? {
    if (!allowsQbot()) return null
    val auth = sessions.currentAuth() ?: return null
    val baseUrl = api.currentBaseUrl().takeIf(String::isNotEmpty) ?: return null
    val profile = profiles.readCached(auth.ownerKey, baseUrl, configured) ?: return null
    // Auth and base URL are read again after the cache read, so a profile is never returned for an
    // account or server that changed mid-read.
    val currentAuth = sessions.currentAuth() ?: return null
    return profile.takeIf { auth.isSameAccount(currentAuth) && api.currentBaseUrl() == baseUrl }
  }

  // The write FetchRemoteAction runs.

  /**
   * Keeps [value] under [name] for the user [userId], in the profile cache's encrypted store under the user's profile
   * key (the store is a guess from the action's name and arguments); true once written.
   */
  fun putValue(userId: String, name: String, value: String): Boolean {
    profiles.encryptedStore.put(ProfileCache.profileKey(userId) + name, value)
    return true
  }

  // What findKey (FindKeyCoroutine.kt) reads and calls.

  /** The signed-in session's credentials; its API key is the session's access token. */
  internal val credentials = QbotCredentials(sessions)

  /**
   * Asks the server whether [key] grants [permissionId] to [session]'s account (POST QBOT_ACCESS with both); true only
   * when it answers 200 with "allowed": true. The request is dropped once [session] is no longer the signed-in account.
   */
  internal suspend fun verifyKey(key: String, session: CacheGenerationKey, permissionId: String): Boolean {
    val baseUrl = api.currentBaseUrl().takeIf(String::isNotEmpty) ?: return false
    val response = api.executeScopedDefaults(
      path = RemoteEndpoint.QBOT_ACCESS.path,
      method = "POST",
      token = baseUrl,
      shouldCancel = { sessions.currentAuth()?.isSameAccount(session) != true },
      timeoutMillis = 65_536L,
      endpoint = RemoteEndpoint.QBOT_ACCESS,
      body = HttpJsonPost(JSONObject().put("api_key", key).put("permission_id", permissionId).toString(), 30_000L),
    )
    if (response.code != 200) return false
    return JSONObject(response.body.orEmpty()).optBoolean("allowed", false)
  }
}
