package app.cytalio

import app.auth3.CacheGenerationKey
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.util.concurrent.ConcurrentHashMap

/*
 * QbotProfileRepository2's stores under the names it calls them by. The graph (AppComponent.newDataLoader) hands it
 * the message page cache (PageRepository) in the store slot, the profile cache (ProfileCache) in the profiles slot
 * and key 98 (ProfileEvents) in the options slot; QbotRepository takes the same two caches.
 */

typealias MoshiHolder = PageRepository
typealias ProfileStore2 = ProfileCache
typealias RemoteLoader = ProfileEvents

/** The signed-in user a profile cache scope belongs to: the sign-in generation and the user id. */
data class QbotProfileIdentity(val cacheScope: Long, val userId: String)

/** The signed-in account as the qbot profiles see it. */
data class QbotAccountIdentity(val profile: QbotProfileIdentity, val oauthEnabled: Boolean)

/** A value paired with the server it was read for, so switching servers gives a new key. */
data class ServerScoped<T>(val value: T, val baseUrl: String)

/** When each (account key, bot) profile refresh was last attempted, in wall-clock milliseconds. */
private val refreshAttempts = ConcurrentHashMap<String, Long>()

/**
 * Loads the signed-in owner's cached profile rows before the owner is announced: nothing for a signed-out state;
 * otherwise the profile database is opened here, on the collector's thread, rather than on the first read.
 */
fun ProfileStore2.hydrateMetadata(identity: QbotAccountIdentity?) {
    if (identity == null) return
    database.readableDatabase
}

/** The bot's cached profile for this owner and server, or null when none is cached (or [botId] is null). */
fun ProfileStore2.readCached(ownerKey: String, baseUrl: String, botId: String?): QbotProfileResponse? =
    botId?.let { getProfile(ownerKey, baseUrl, it) }

/**
 * Records that the bot's profile was refreshed for this account on this server. True once recorded; the caller
 * runs it only while the account is still signed in.
 */
fun ProfileStore2.noteRefreshAttempt(auth: CacheGenerationKey, baseUrl: String, botId: String): Boolean {
    refreshAttempts[ProfileCache.cacheKey(auth.userId, baseUrl) + "\u0000" + botId] = System.currentTimeMillis()
    return true
}

/** A fetched profile can be cached: it passes the profile cache's checks (bot id, version, avatars). */
fun QbotProfileResponse.isValid(): Boolean = runCatching { app.validation.checkProfile(this) }.isSuccess
