/*
 * Keeps bot profiles per account, server and bot in a memory map in front of a database, both
 * keyed by the pair of cacheKey and the bot's key. Reads try memory, then the deletion markers,
 * then the database. Writes merge the incoming profile with the stored one and persist only when
 * the merge changed something. Deleting writes a null payload and adds a marker, after which
 * stores for that key are refused. Changes and invalidations bump a counter exposed as
 * versionFlow.
 */
package app.cytalio

import kotlinx.coroutines.flow.update
import android.database.sqlite.SQLiteDatabase
import app.bridge.StringFormatter
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogLevel
import app.sellerel.AgentUiUtils
import app.profile.mergeWithStored
import app.ui.LruMap
import app.validation.checkProfile
import com.alnevio.mobile.features.qbot.QbotBotListOrder
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * getProfile, storeProfile, deleteProfile and eraseUserCache hold the instance monitor, while the
 * memory map has its own lock, so getCachedProfile does not wait on database work.
 */
class ProfileCache(
    val encryptedStore: EncryptedPrefsStore,
    val database: ProfileDatabase
) {
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    val profileAdapter: JsonAdapter<QbotProfileResponse>
    val orderAdapter: JsonAdapter<QbotBotListOrder>

    init {
        val moshi = Moshi.Builder().build()
        profileAdapter = moshi.adapter(QbotProfileResponse::class.java)
        orderAdapter = moshi.adapter(QbotBotListOrder::class.java)
    }

    val lock = Any()
    /**
     * Keys are (cacheKey, bot key) pairs, and values are cast back to QbotProfileResponse on read.
     */
    val memoryCache = LruMap(32, 0.75f, true, 2)
    /**
     * Bumped by one through a compare-and-set loop or update, so concurrent bumps are not lost; it
     * counts changes and is not a profile version.
     */
    val versionCounter = MutableStateFlow(0L)
    val versionFlow: StateFlow<Long> = versionCounter.asStateFlow()
    /**
     * Once a pair is here, getProfile returns null, storeProfile refuses it and cacheIfMissing
     * reports true; in this class only eraseUserCache clears markers.
     */
    val deletedKeys = ConcurrentHashMap.newKeySet<Pair<String, String>>()
    val pendingDeletes = ConcurrentHashMap<Pair<String, String>, QbotProfileResponse>()
    /** The bot id of each profile a stream's delete event took out (SseEventProcessor mode 1). */
    val pendingDeleteBotIds = ConcurrentHashMap<Pair<String, String>, String>()

    /**
     * Only a profile with a version above zero is returned, and a profile found in the database is
     * also copied into memory.
     */
    @Synchronized
    fun getProfile(userId: String, base: String, botId: String): QbotProfileResponse? {
        val cached = getCachedProfile(userId, base, botId)
        if (cached != null) return cached
        val storeKey = cacheKey(userId, base)
        val expectedBotKey = AgentUiUtils.uiPart("bot", botId)
        val keyPair = storeKey to expectedBotKey
        val deleted = keyPair in deletedKeys
        if (deleted) return null
        val stored = loadFromDatabase(storeKey, expectedBotKey)
        val result = stored?.takeIf { it.version > 0L }
        if (result != null) {
            synchronized(lock) {
                memoryCache[keyPair] = result
            }
        }
        return result
    }

    /**
     * Takes only lock; a memory entry with version 0 reads as absent.
     */
    fun getCachedProfile(userId: String, base: String, botId: String): QbotProfileResponse? {
        synchronized(lock) {
            val key = cacheKey(userId, base)
            val botKey = AgentUiUtils.uiPart("bot", botId)
            val cached = memoryCache[key to botKey] as QbotProfileResponse?
            return cached?.takeIf { it.version > 0 }
        }
    }

    fun loadFromDatabase(storeKey: String, expectedBotKey: String): QbotProfileResponse? {
        val stored = database.loadProfile(storeKey, expectedBotKey)
        // A row whose decoded bot id maps to a different bot key than the one requested counts as
        // missing.
        return decodeProfile(stored?.payload)?.takeIf { profile ->
            profile.botId?.let { AgentUiUtils.uiPart("bot", it) } == expectedBotKey
        }
    }

    /**
     * Returns false for a missing or blank bot id, a negative version, a bot id other than
     * expectedBotId, a marked key, or a row whose payload is null; otherwise it returns true even
     * when nothing was written.
     */
    fun storeProfile(
        userId: String,
        base: String,
        profile: QbotProfileResponse,
        expectedBotId: String? = null,
        preserveIncomingMetadata: Boolean = false
    ): Boolean = synchronized(this) {
        val normalizedBotId = profile.botId?.takeUnless { it.isBlank() } ?: return false
        if (profile.version < 0L) return false
        if (expectedBotId != null && expectedBotId != normalizedBotId) return false
        val storeKey = cacheKey(userId, base)
        val expectedBotKey = AgentUiUtils.uiPart("bot", normalizedBotId)
        val keyPair = storeKey to expectedBotKey
        if (keyPair in deletedKeys) return false
        val stored = database.loadProfile(storeKey, expectedBotKey)
        // deleteProfile writes a null payload, so a profile deleted on disk cannot be stored
        // again.
        if (stored != null && stored.payload == null) return false
        val storedProfile = decodeProfile(stored?.payload)
        val merged = mergeProfiles(expectedBotKey, profile, storedProfile, preserveIncomingMetadata)
        // Only a changed merge writes the row and bumps the version; the memory copy below is
        // refreshed either way.
        if (merged.changed) {
            val writableDatabase: SQLiteDatabase = database.writableDatabase
            writableDatabase.beginTransaction()
            try {
                database.saveProfile(storeKey, expectedBotKey, profileAdapter.toJson(merged.profile))
                writableDatabase.setTransactionSuccessful()
            } finally {
                writableDatabase.endTransaction()
            }
            do {
                val old = versionCounter.value
            } while (!versionCounter.compareAndSet(old, old + 1L))
        }
        val writeOk = synchronized(lock) {
            if (keyPair !in deletedKeys) memoryCache[keyPair] = merged.profile
            true
        }
        AppLogger.debugCache("qbot_profile event=database_saved version=${merged.profile.version}")
        writeOk
    }

    /**
     * When the row already has an empty payload, only the marker and pending maps are updated and
     * false is returned, with memory and version left alone.
     */
    fun deleteProfile(userId: String, base: String, botId: String): Boolean = synchronized(this) {
        if (botId.isBlank()) return false
        val storeKey = cacheKey(userId, base)
        val expectedBotKey = AgentUiUtils.uiPart("bot", botId)
        val keyPair = storeKey to expectedBotKey
        if (database.hasEmptyPayload(storeKey, expectedBotKey)) {
            deletedKeys.add(keyPair)
            pendingDeletes.remove(keyPair)
            pendingDeleteBotIds.remove(keyPair)
            return false
        }
        val writableDatabase: SQLiteDatabase = database.writableDatabase
        writableDatabase.beginTransaction()
        try {
            database.saveProfile(keyPair.first, keyPair.second, null)
            writableDatabase.setTransactionSuccessful()
        } finally {
            writableDatabase.endTransaction()
        }
        // These steps run only after the null payload commits; if saveProfile throws,
        // endTransaction rolls back and nothing else changes.
        deletedKeys.add(keyPair)
        pendingDeletes.remove(keyPair)
        pendingDeleteBotIds.remove(keyPair)
        synchronized(lock) {
            memoryCache.remove(keyPair)
        }
        do {
            val old2 = versionCounter.value
        } while (!versionCounter.compareAndSet(old2, old2 + 1L))
        AppLogger.log(LogLevel.DEBUG, "Nimbus.Cache", "qbot_profile event=deleted", null)
        true
    }

    /** Removes every cached profile of the user, on every server, with the deletion markers. */
    fun eraseUserCache(userId: String): Unit = synchronized(this) {
        // Database rows, memory keys, markers and pending entries are all matched by owner as a
        // string prefix.
        val owner = profileKey(userId)
        database.deleteOwnerPrefix(owner)
        synchronized(lock) {
            memoryCache.keys.removeAll { key -> (key as? Pair<*, *>)?.first.toString().startsWith(owner) }
        }
        deletedKeys.removeAll { it.first.startsWith(owner) }
        pendingDeletes.keys.removeAll { it.first.startsWith(owner) }
        pendingDeleteBotIds.keys.removeAll { it.first.startsWith(owner) }
        do {
            val old = versionCounter.value
        } while (!versionCounter.compareAndSet(old, old + 1L))
    }

    /**
     * Returns null for a null payload, for JSON without a nonblank bot id, or for any exception
     * from parsing or checkProfile; an empty status becomes null before the check.
     */
    fun decodeProfile(payload: String?): QbotProfileResponse? {
        if (payload == null) return null
        return try {
            val decoded = profileAdapter.fromJson(payload)?.takeIf { decodedProfile ->
                !decodedProfile.botId.isNullOrBlank()
            }
            val status = decoded?.status
            decoded?.copy(status = status?.takeIf { it.isNotEmpty() })?.also { checkProfile(it) }
        } catch (error: Exception) {
            AppLogger.log(LogLevel.DEBUG, "Nimbus.Cache", "qbot_profile event=cache_decode_failed", null)
            null
        }
    }

    /** Stores [profile] for the account and server off the caller's thread; false when it is refused. */
    suspend fun put(userId: String, base: String, profile: QbotProfileResponse): Boolean =
        withContext(ioDispatcher) { storeProfile(userId, base, profile) }

    // RetryActionTask's store of a bot id for the account's scope and server (guess: the
    // profile is loaded into the cache when missing, as [cacheIfMissing] does).
    suspend fun save(scope: app.auth3.CacheGenerationKey, base: String, botId: String): Boolean =
        cacheIfMissing(scope.userId, base, botId)

    /**
     * Returns true for a marked key and false when memory already holds the key, whatever its
     * version. Otherwise it loads through getProfile on the IO dispatcher and reports whether a
     * profile was found or a delete marked the key in the meantime.
     */
    suspend fun cacheIfMissing(userId: String, base: String, botId: String): Boolean {
        val key = cacheKey(userId, base)
        val botKey = AgentUiUtils.uiPart("bot", botId)
        val cacheKey = key to botKey
        if (cacheKey in deletedKeys) return true
        synchronized(lock) {
            if (cacheKey in memoryCache) return false
        }
        val loaded = withContext(ioDispatcher) {
            getProfile(userId, base, botId) != null
        }
        return loaded || cacheKey in deletedKeys
    }

    // The profile stream's hints (ProfileUpdateWorker, ProfileNameUpdate).
    /** A bot of the account and server whose delete the profile stream reported and that is not applied yet; null when none is. */
    fun cachedName(userId: String, base: String): String? {
        val storeKey = cacheKey(userId, base)
        // When several entries match this account and server, the one returned depends on the
        // map's unspecified iteration order.
        return pendingDeleteBotIds.entries.firstOrNull { it.key.first == storeKey }?.value
    }

    /** Drops the memory copy of [botId]'s profile, so its next read takes the stored one, and tells the cache's readers. */
    fun invalidateProfile(userId: String, base: String, botId: String) {
        synchronized(lock) {
            memoryCache.remove(cacheKey(userId, base) to AgentUiUtils.uiPart("bot", botId))
        }
        versionCounter.update { it + 1L }
    }

    companion object {
        fun profileKey(userId: String): String = StringFormatter.concat(AgentUiUtils.uiPart("profile", userId), ":")

        fun cacheKey(userId: String, base: String): String =
            StringFormatter.concat(profileKey(userId), AgentUiUtils.uiPart("service", base))

        // Keeps the stored profile when it is newer or equivalent; otherwise builds a merged profile.
        fun mergeProfiles(
            botKey: String,
            incoming: QbotProfileResponse,
            stored: QbotProfileResponse?,
            preserveIncomingMetadata: Boolean
        ): MergeResult {
            val merged = incoming.mergeWithStored(stored)
            checkProfile(merged)
            val mergedStatus = merged.status
            val mergedVersion = merged.version
            // A negative merged version throws IllegalArgumentException, which storeProfile does
            // not catch.
            require(mergedVersion >= 0)
            // The stored profile wins when it has a higher version, or the same version with
            // matching status and, if the merge carries avatar states, matching avatar states, URL
            // and avatar id.
            val resolved = when {
                // Example: a stored version of 3 against a merged version of 2 keeps the stored
                // profile. At an equal version of 2, with a null merged status and no merged
                // avatar states, the stored profile is kept as well.
                stored != null && (
                    stored.version > mergedVersion ||
                        stored.version == mergedVersion && (mergedStatus == null || stored.status == mergedStatus) &&
                        (merged.avatarStates == null || stored.avatarStates == merged.avatarStates &&
                            stored.avatarUrl == merged.avatarUrl && stored.avatarId == merged.avatarId)
                ) -> stored
                else -> {
                    // When the merge wins, its avatar states are combined with the stored ones,
                    // and a missing merged status falls back to the stored status before the
                    // check.
                    val storedWithAvatar = merged.mergeAvatarStates(stored)
                    val withStatus = storedWithAvatar.copy(
                        status = mergedStatus ?: stored?.status
                    )
                    checkProfile(withStatus)
                    withStatus.reset()
                }
            }
            // State is taken from the merged profile only when preserveIncomingMetadata is set;
            // otherwise it comes from the stored profile.
            val profile = resolved.withStateFrom(if (preserveIncomingMetadata) merged else stored)
            if (!preserveIncomingMetadata) {
                mergedVersion.compareTo(resolved.version)
            }
            // changed compares the final profile with stored, so it is always true when nothing
            // was stored.
            return MergeResult(botKey, profile, profile != stored)
        }
    }
}
