package app.cytalio

import app.feedback.InvalidResponseException
import app.feedback.UnexpectedStatusException
import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

// The bot list (BotListStore) reads the settings, the run state and the API's errors under these names; each is
// the built member or class that holds the same thing.

/** A bot's run state. */
typealias QbotWorkState = WorkState

/** A request the server answered with an error status. */
typealias AlnevioHttpException = UnexpectedStatusException

val UnexpectedStatusException.statusCode: Int
    get() = code

/** The server's answers that can't be used. */
object AlnevioApiException {
    val invalidResponse: InvalidResponseException
        get() = InvalidResponseException.INVALID_RESPONSE
}

/** A request that never reached the server (no connection). */
class AlnevioNetworkException(cause: Throwable? = null) : java.io.IOException(cause)

/** A pause or resume the server accepted but whose new state never showed within the wait. */
class QbotStateUnconfirmedException : IllegalStateException("QBot state change not confirmed")

/** The run state the profile shows. */
val QbotControlProfile.workState: WorkState
    get() = resolveState()

/** Pauses ([working] false) or resumes the bot. */
suspend fun QbotSettingsRepository.setWorking(working: Boolean): QbotControlProfile = setRunState(working)

/** Reads the bot's profile every two seconds until it shows [target], and returns that profile (ProfileFetchJob). */
suspend fun QbotSettingsRepository.awaitWorkState(target: WorkState): QbotControlProfile = ProfileFetchJob(this, target).run()

/** Deletes the bot; [onDeleted] runs once its runtime is stopped. */
suspend fun QbotSettingsRepository.deleteBot(onDeleted: () -> Unit) = deleteSettings { onDeleted() }

/** A list entry with the run state of [profile]. */
fun QbotProfileResponse.withControlProfile(profile: QbotControlProfile): QbotProfileResponse =
    copy(status = profile.status, transition = profile.transition)

/** When the bot last changed, as the list sorts it (its last activity). */
val QbotProfileResponse.updatedAt: String?
    get() = lastActivityAt

/**
 * Runs [block] only while [owner] (the list's account and server) is still the signed-in one, and says whether it
 * did; [botId] names the bot the step is for (null for the whole list).
 */
suspend fun QbotRepository.runIfCurrent(owner: SourceKey, botId: String?, block: () -> Unit): Boolean {
    val current = sessions.getSessionSnapshot() ?: return false
    if (!current.matches(owner.scope) || sessions.currentSession == null) return false
    block()
    return true
}

/** The bot list the cache holds for a list's owner: its page in the stored order, null when none is stored. */
class QbotListPreview(val page: com.alnevio.mobile.features.qbot.QbotBotListPage?)

/**
 * [owner]'s cached bot list (BotListStore.loadCachedPreview): the bots of the list order the last load stored, read
 * through qbotCachedListReader (null when the stored list is missing or inconsistent). No request is sent.
 */
suspend fun QbotRepository.readListPreview(owner: SourceKey): QbotListPreview = withContext(Dispatchers.IO) {
    val cached = qbotCachedListReader(this@readListPreview, owner)()?.bots
    QbotListPreview(if (cached.isNullOrEmpty()) null else com.alnevio.mobile.features.qbot.QbotBotListPage(bots = cached))
}

/** The bot's list entry after a list action. */
val com.alnevio.mobile.features.qbot.QbotBotListUpdate.profile: QbotProfileResponse?
    get() = bot

// The names the list's refresh (ListCacheRefresher) reads its answer and the list cache under.
/** A list page's next cursor (null on the last page). */
val com.alnevio.mobile.features.qbot.QbotBotListPage.cursor: String?
    get() = nextCursor

/** The bots a list page lists. */
val com.alnevio.mobile.features.qbot.QbotBotListPage.profiles: List<QbotProfileResponse>
    get() = bots

/** The profile cache's version: a cached list read while it stays the same is still the cache's. */
fun QbotRepository.getCacheTtl(): Long = profiles.versionFlow.value

/** The profiles the cache holds for [owner]'s account on its server (the qbotCachedProfilesReader). */
fun QbotRepository.readListCache(owner: SourceKey): List<QbotProfileResponse> =
    qbotCachedProfilesReader(this, owner)()

/** A list load as the refresher writes it to the cache: how many pages it read and the bots they listed. */
class BotListResult(val loadedPages: Int, val items: List<QbotProfileResponse>)

/**
 * Writes a list load into [owner]'s profile cache through the QbotSyncAction2 (kind 0): [evictedBotIds]
 * are dropped, each listed bot merged over its cached row (the load's profiles as its overrides), the cached rows
 * [kept] from a complete load that it no longer lists removed, and the list order stored with its page count; the
 * memory copies follow what was written. How many bots the cache lists.
 */
suspend fun QbotRepository.writeListCache(
    owner: SourceKey, result: BotListResult, kept: List<QbotProfileResponse>, evictedBotIds: Collection<String>,
): Int = withContext(Dispatchers.IO) {
    val userId = owner.scope.userId
    evictedBotIds.forEach { id -> profiles.deleteProfile(userId, owner.base, id) }
    val listed = result.items.filter { it.botId !in evictedBotIds }
    val storeKey = ProfileCache.cacheKey(userId, owner.base)
    val (entries, staleKeys) = QbotSyncAction2(listed, kept, result.loadedPages, profiles, storeKey,
        listed.filter { it.botId != null }.associateByTo(LinkedHashMap()) { it.botId!! }, listed.mapNotNullTo(LinkedHashSet()) { it.botId })
        .invoke() as Pair<*, *>
    entries as List<MergeResult>; staleKeys as List<String>
    synchronized(profiles.lock) {
        entries.forEach { profiles.memoryCache[storeKey to it.botKey] = it.profile }
        staleKeys.forEach { profiles.memoryCache.remove(storeKey to it) }
    }
    profiles.versionCounter.update { it + 1L }
    entries.size
}

/** Deletes [botId]'s bot through [connector]'s settings session; [onDeleted] runs once it is gone (SubmitWithFallbackJob). */
internal suspend fun QbotRepository.deleteBot(connector: QbotConnector, botId: String, onDeleted: () -> Any?) =
    connector.openSession(botId).deleteBot { onDeleted() }
