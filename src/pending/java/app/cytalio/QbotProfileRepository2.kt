package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfileResponse
import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess
import app.feedback.ApiClient
import app.feedback.SseClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/** Loads QBot profiles for the signed-in account and opens QBot sessions. */
class QbotProfileRepository2(
  private val api: ApiClient,
  private val sessions: AuthSessionManager,
  private val sse: SseClient,
  private val store: MoshiHolder?,
  private val profiles: ProfileStore2,
  private val attachments: AttachmentCache,
  private val drafts: DraftStore,
  private val account: MobileAccessController?,
  private val options: RemoteLoader?,
) {
  /** Account identity is emitted only after owner-scoped metadata hydrates. */
  internal val profileFlow: Flow<CacheGenerationKey<QbotAccountIdentity?>> =
    sessions.authState.map { auth ->
      val identity = (auth as? AuthState.Authenticated)?.session?.let { session ->
        val user = session.user.takeIf { it.id.isNotBlank() } ?: return@let null
        // A session whose user id is blank yields a null identity instead of an account.
        QbotAccountIdentity(
          profile = QbotProfileIdentity(cacheScope = session.generation, userId = user.id),
          oauthEnabled = user.oauthEnabled,
        )
      }
      // Metadata is hydrated before the key is emitted, so collectors only see an identity whose
      // owner-scoped data has loaded.
      profiles.hydrateMetadata(identity)
      // The key pairs identity with base URL, so switching servers emits a new value even for the
      // same account.
      CacheGenerationKey(identity, api.currentBaseUrl())
    }.distinctUntilChanged().filterNotNull()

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
}
