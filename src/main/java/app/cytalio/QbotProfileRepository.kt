/*
 * Scopes a bot profile to one server base, account and bot, and fetches, updates and caches it
 * over HTTP. Owner checks run through commit, and a check that fails cancels or discards the work.
 * fetchProfile sends a GET request and decodes the reply on the Default dispatcher. It then checks
 * the bot id and version, caches the response, checks the owner again, converts and validates the
 * profile, calls sync and syncs the avatar entries. updateProfile posts a command to /events and
 * accepts the reply only if its version is strictly newer than the expected one.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.feedback.HttpJsonPost
import app.feedback.InvalidResponseException
import app.feedback.RemoteEndpoint
import com.alnevio.mobile.features.qbot.QbotProfile
import kotlinx.coroutines.Dispatchers
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

class QbotProfileRepository(
    private val stateStore: QbotStateStore,
    private val source: QbotRepository,
    private val base: String,
    private val userId: String,
) : QbotProfileSource, QbotMarker {
    /**
     * The bot id is read once, at construction. Later avatar syncs keep using that value even
     * though currentBotId reads source.botId on every call.
     */
    private val owner = QbotAuxiliaryOwner(
        account = userId,
        base = base,
        bot = currentBotId(),
    )

    suspend fun loadAvatar(id: String): File? {
        // If the owner check fails before loading, the method returns null and nothing is loaded.
        // A file loaded while the check turned false is dropped by the takeIf below.
        if (!commit(SourceVerifier(15))) return null
        val file = withContext(Dispatchers.IO) { SummaryLoadAction(stateStore, this@QbotProfileRepository, id)() }
        return file.takeIf { commit(SourceVerifier(15)) }
    }

    /**
     * Every owner check in this class goes through source.checkAccount, and its Boolean decides
     * whether the work goes on.
     */
    suspend fun commit(block: () -> Boolean): Boolean = source.checkAccount(block)

    /** The server, bot and account this profile source is scoped to (the avatar cache's keys). */
    val baseUrl: String get() = base
    val shortName: String get() = currentBotId()
    fun getAccountKey(): String = userId

    /** The profile cache this source's rows are kept in (FetchSuspend reads a cached profile from it). */
    val profiles: ProfileCache get() = stateStore.cache

    // The per-generation runner qbotProfileRequestTask runs its fetch in (QbotProfileRequests.kt).
    internal val requests = QbotGenerationRunner()

    fun currentBotId(): String = source.botId

    /** The bot this profile source is scoped to, as the profile sync checks a fetched profile against it. */
    val botId: String get() = currentBotId()

    suspend fun cacheProfile(profile: QbotProfile) {
        // Profiles with a version below 1, such as 0, are skipped without caching.
        if (profile.version < 1L) return
        try {
            withContext(Dispatchers.IO, qbotProfileCollector(this@QbotProfileRepository, stateStore, profile))
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Exception) {
            AppLogger.debug("Alnevio.Cache", "qbot_avatar event=profile_cache_failed")
        }
    }

    /** Fetches bot [botId]'s profile again and caches it for this account. */
    suspend fun refreshProfile(botId: String): QbotProfileResponse {
        // Throws IllegalArgumentException when asked for any bot other than the source's current
        // one.
        require(botId == source.botId)
        val profile = source.fetchProfile()
        source.cacheProfile(profile)
        return profile
    }

    suspend fun fetchProfile(sync: suspend (QbotProfile) -> Unit): QbotProfile {
        val response = stateStore.api.executeScopedDefaults(
            path = source.botId.qbotResourcePath(""),
            method = "GET",
            token = base,
            shouldCancel = QbotWaitCoroutine(this, 2),
            timeoutMillis = 65_536L,
            endpoint = RemoteEndpoint.QBOT_PROFILE,
        )
        // Only status 200 is accepted. Any other code, including other 2xx codes, is treated as an
        // invalid response.
        if (response.code != 200) throw InvalidResponseException.INVALID_RESPONSE
        val wire = withContext(Dispatchers.Default) { ProfileFetchRetry(response, stateStore).fetch() }
        // A reply for another bot, or one with a negative version, is rejected before anything is
        // cached.
        if (wire.botId != currentBotId() || wire.version < 0L) throw InvalidResponseException.INVALID_RESPONSE
        source.cacheProfileResponse(wire)
        // The owner is checked again after the response is cached. If it changed, cancellation is
        // thrown, so neither sync nor the avatar sync runs for the old owner.
        if (!commit(SourceVerifier(15))) throw CancellationException("QBot profile owner changed")
        // checkNotNull throws IllegalStateException when the conversion yields null.
        val profile = checkNotNull(toProfileModel(wire, source.profileContext).toQbotProfileOrNull())
        require(profile.botId == currentBotId())
        profile.validate()
        sync(profile)
        // Avatar entries are synced only after sync returns, and they are keyed by the owner built
        // at construction.
        stateStore.auxiliary.syncEntries(
            owner = owner,
            environments = null,
            snapshotAvatarId = profile.defaultAvatarId,
            isOwnerCurrent = QbotWaitCoroutine(this, 1),
        )
        return profile
    }

    suspend fun updateProfile(command: QbotProfileCommand): QbotProfile {
        val response = stateStore.api.executeScopedDefaults(
            path = source.botId.qbotResourcePath("/events"),
            method = "POST",
            token = base,
            shouldCancel = QbotWaitCoroutine(this, 3),
            timeoutMillis = 65_536L,
            endpoint = RemoteEndpoint.QBOT_PROFILE_UPDATE,
            body = HttpJsonPost(command.body, 30_000L),
        )
        if (response.code != 200) throw InvalidResponseException.INVALID_RESPONSE
        val body = response.body
        val wireProfile = withContext(Dispatchers.Default, qbotProfileDecodeTask(stateStore, body)).profile
        require(wireProfile.botId == currentBotId())
        wireProfile.validate()
        // The version must be strictly newer than command.expected. For example, with expected 4,
        // version 4 is rejected and 5 is accepted.
        if (wireProfile.version <= command.expected) throw InvalidResponseException.INVALID_RESPONSE
        // cacheProfile swallows non-cancellation failures, so an update the server accepted is
        // still returned.
        cacheProfile(wireProfile)
        return wireProfile
    }

    /**
     * The saver's block is wrapped so that it runs inside the owner check and the check's result
     * is true whenever the block returns.
     */
    suspend fun commitPendingChange(value: String) =
        stateStore.avatarSaver.saveAvatarWithTimeout(base, userId, currentBotId(), value) { block -> commit { block(); true } }

    /** Runs a write-back action (FileLoadContinuation's CallbackTask) at once, as [FileSourceImpl] does. */
    fun runSourceAction(action: () -> Any?) {
        // The action runs synchronously on the calling thread, and its result is ignored.
        action()
    }
}
