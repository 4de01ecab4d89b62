package app.cytalio

import app.cache2.QbotPageScope
import app.sellerel.AgentUiUtils
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.alnevio.mobile.features.qbot.QbotSavedDraft
import com.alnevio.mobile.features.qbot.QbotUpdate
import java.io.File

/*
 * QbotRepository's store layer under the names it calls them by. Each is the cache the app already
 * has for that data: the message page cache (PageRepository), the profile cache (ProfileCache), the
 * attachment content cache (AttachmentCache) and the composer drafts (DraftStore); a page write's
 * fence is the cached message session (QbotSession) the page carries as its persistence.
 */

typealias QbotPageStore = PageRepository
typealias QbotProfileStore = ProfileCache
typealias QbotAttachmentCache = AttachmentCache
typealias QbotDraftStore = DraftStore
typealias QbotBaselineFence = QbotSession
typealias QbotDraft = QbotSavedDraft
/** A bot of the cached bot list: its profile as the list pages give it. */
typealias BotInfo = QbotProfileResponse
/** The scope a bot count is reported for: the bot list's account and server. */
typealias QbotBotCountScope = SourceKey

/** Whether the repository's session is still the signed-in one. */
typealias QbotSessionGate = () -> Boolean

/** Receives a fetched page before it is written to the cache. */
typealias QbotPageConsumer = suspend (QbotPage) -> Unit

/** The write fence a page carries (its cached session). */
val QbotPage.fence: QbotBaselineFence? get() = persistence

/** The bot's current (v3) page scope of this user and server, or null while the cache has none. */
suspend fun PageRepository.scopeFor(userId: String, base: String, botId: String): QbotPageScope? =
    lookupPageV3(base, botId, userId)

/** The last checkpointed page of the scope, as a new session that later writes go under. */
suspend fun PageRepository.readRecovery(scope: QbotPageScope): QbotPage? = refreshPage(scope)

suspend fun PageRepository.readPage(scope: QbotPageScope, query: QbotPageQuery): QbotPage? = resolvePage(scope, query)

/** The page stored before the current cache version, for a first open with nothing newer. */
suspend fun PageRepository.readLatest(userId: String, base: String, botId: String): QbotPage? =
    findPage(base, botId, userId)

/** The bot's stored first page in the current scope. */
suspend fun PageRepository.activePage(userId: String, base: String, botId: String): QbotPage? {
    val scope = scopeFor(userId, base, botId) ?: return null
    return resolvePage(scope, QbotPageQuery())
}

/**
 * Writes a fetched page. The first page (the default query) is the baseline: it is written as the
 * fence's session, which later checkpoints update; an older or newer page is stored under its query.
 */
suspend fun PageRepository.writePage(fence: QbotBaselineFence, query: QbotPageQuery, page: QbotPage) {
    if (query == QbotPageQuery()) {
        syncPage(page, fence)
        fence.isBaseline = true
    } else {
        storePage(fence.scope, query, page)
    }
}

/** Records the stream position reached after an update, on the baseline written under the fence. */
suspend fun PageRepository.checkpoint(fence: QbotBaselineFence, cursor: String, update: QbotUpdate) =
    applyUpdate(fence, cursor, update, null)

suspend fun PageRepository.storeItem(scope: QbotPageScope, item: QbotItem) = storeItems(scope, item)

suspend fun PageRepository.storeItems(scope: QbotPageScope, items: List<QbotItem>) {
    for (item in items) storeItems(scope, item)
}

/** Stores the item as deleted, so a cached page no longer shows it. */
suspend fun PageRepository.removeItem(scope: QbotPageScope, itemId: String) =
    storeItems(scope, QbotItem(id = itemId, order = "", revision = "", kind = "", role = "", deleted = true))

/** Changes when any profile is stored or removed. */
val ProfileCache.updates get() = versionFlow

fun ProfileCache.cachedProfile(userId: String, base: String, botId: String): QbotProfileResponse? =
    getCachedProfile(userId, base, botId)

fun ProfileCache.save(userId: String, base: String, botId: String, profile: QbotProfileResponse): Boolean =
    storeProfile(userId, base, profile, expectedBotId = botId)

/** Stores the bot's lifecycle status ("active" or "paused") on its cached profile, if one is cached. */
fun ProfileCache.saveLifecycle(userId: String, base: String, botId: String, status: String): Boolean {
    val cached = getCachedProfile(userId, base, botId) ?: return false
    return storeProfile(userId, base, cached.copy(status = status), expectedBotId = botId)
}

/** The attachment cache's folder name for one user's bot on one server. */
fun AttachmentCache.Companion.scopeKey(userId: String, base: String, botId: String): String =
    cacheKey(userId, base, botId)

/** The bot's saved composer draft of this user and server, or an empty draft. */
suspend fun DraftStore.load(userId: String, base: String, botId: String): QbotDraft {
    val (key, dir) = location(userId, base, botId)
    return QbotDraftLoader(this, key, dir)()
}

/** The preference key of the bot's draft for this user and server, and the folder of its attachment copies. */
fun DraftStore.location(userId: String, base: String, botId: String): Pair<String, File> {
    val accountKey = AgentUiUtils.buildScopedKey("qbot.draft.v1", userId)
    val key = accountKey + ":" + AttachmentCache.sha256Hex(base + "\u0000" + botId)
    return key to File(cacheDir, accountKey.substringAfter(':'))
}

/** The profile generation a stream update carries, under the name the repository compares it by. */
val com.alnevio.mobile.features.qbot.QbotProfile.generationVersion: Long get() = version

val QbotProfileResponse.generationVersion: Long get() = version
