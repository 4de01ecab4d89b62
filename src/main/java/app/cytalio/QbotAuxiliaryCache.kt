/*
 * Keeps two JSON entries per owner in a key-value cache, device environments under "devices" and
 * an avatar catalog under "avatars", and validates them on the way in and out. Each read and write
 * here is bracketed by the caller's isOwnerCurrent callback, checked before and after the work. An
 * owner change surfaces as a CancellationException that is always rethrown, while other failures
 * are logged and turned into a null read or a skipped write. Moshi encoding and decoding run on
 * the IO dispatcher, and write paths that take the mutex run one at a time.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.CacheStore
import app.diagnostics.getCachedValue
import app.diagnostics.remove
import app.diagnostics.saveCachedValue
import app.diagnostics.LogLevel
import app.feedback.ApiClient
import com.alnevio.mobile.features.qbot.QbotAvatarCatalog
import com.alnevio.mobile.features.qbot.QbotEnvironments
import com.squareup.moshi.JsonAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.alnevio.mobile.features.qbot.QbotEnvironment

/** The auxiliary cache under the name its key-value write task holds it by (KeyValueCacheWriter). */
typealias QbotKeyValueCacheRepository = QbotAuxiliaryCache

/**
 * One instance owns a mutex, so only writes made through the same instance are ordered against
 * each other.
 */
class QbotAuxiliaryCache(
    internal val storage: CacheStore,
    api: ApiClient
) {
    /**
     * Adapters are built once from the client's Moshi instance and reused for every read and
     * write.
     */
    private val environmentsAdapter = api.moshi.adapter(QbotEnvironments::class.java)
    private val avatarCatalogAdapter = api.moshi.adapter(QbotAvatarCatalog::class.java)
    /**
     * Held by refreshEntries, syncEntries and saveEntry; loads and the encoding step in
     * saveEnvironments do not take it.
     */
    private val mutex = Mutex()

    /** The key-value store the entries live in, as the write task reaches it. */
    internal val store: CacheStore get() = storage

    /**
     * Returns null on a cache miss or a failed read, but an owner change propagates as a
     * cancellation.
     */
    suspend fun loadEnvironments(
        owner: QbotAuxiliaryOwner,
        isOwnerCurrent: suspend () -> Boolean
    ): QbotEnvironments? {
        val key = owner.resourceKey("devices")
        val cached = readCached(key, environmentsAdapter, isOwnerCurrent)
            ?: return null
        // This check runs outside readCached's try, so whatever it throws reaches the caller
        // rather than becoming null.
        return cached.validEnvironmentsOrThrow()
    }

    suspend fun loadAvatarCatalog(
        owner: QbotAuxiliaryOwner,
        isOwnerCurrent: suspend () -> Boolean
    ): QbotAvatarCatalog? {
        val catalog = readCached(
            key = owner.resourceKey("avatars"),
            adapter = avatarCatalogAdapter,
            isOwnerCurrent = isOwnerCurrent
        ) ?: return null
        // A stored catalog with a blank or duplicate id makes this throw to the caller rather than
        // returning null.
        validateAvatarCatalog(catalog)
        return catalog
    }

    suspend fun refreshEntries(
        owner: QbotAuxiliaryOwner,
        isOwnerCurrent: suspend () -> Boolean
    ) {
        mutex.withLock {
            // Each name gets its own runGuarded, so a failed write for "devices" is logged and
            // "avatars" is still attempted; a cancellation stops the loop.
            listOf("devices", "avatars").forEach { name ->
                runGuarded(isOwnerCurrent) {
                    val key = owner.resourceKey(name)
                    // No payload: the entry is removed (the key-value write task).
                    coroutineScope(qbotKeyValueCacheWriteTask(null, this@QbotAuxiliaryCache, key))
                }
            }
        }
    }

    suspend fun syncEntries(
        owner: QbotAuxiliaryOwner,
        environments: List<QbotEnvironment>?,
        snapshotAvatarId: String?,
        isOwnerCurrent: suspend () -> Boolean
    ) {
        // A kotlinx Mutex is not reentrant, so calling saveEntry from inside this lock would
        // suspend forever.
        mutex.withLock {
            // With both arguments null nothing is checked or written.
            if (environments != null || snapshotAvatarId != null) {
                // The mutex is already held here, so entries are written to storage directly.
                runGuarded(isOwnerCurrent) {
                    if (environments != null) {
                        val value = QbotEnvironments(environments)
                        value.validEnvironmentsOrThrow()
                        val payload = writeInBackground(environmentsAdapter, value)
                        storage.saveCachedValue(
                            key = owner.resourceKey("devices"),
                            value = payload
                        )
                    }
                    if (snapshotAvatarId != null) {
                        saveAvatarCatalog(owner, snapshotAvatarId, isOwnerCurrent)
                    }
                }
            }
        }
    }

    suspend fun saveEnvironments(
        owner: QbotAuxiliaryOwner,
        environments: List<QbotEnvironment>,
        isOwnerCurrent: suspend () -> Boolean
    ) {
        val value = QbotEnvironments(environments)
        value.validEnvironmentsOrThrow()
        val key = owner.resourceKey("devices")
        val payload = writeInBackground(environmentsAdapter, value)
        saveEntry(key, payload, isOwnerCurrent)
    }

    /**
     * Keeps the avatars already cached and replaces only the default id, then writes without
     * locking because its caller holds the mutex.
     */
    private suspend fun saveAvatarCatalog(
        owner: QbotAuxiliaryOwner,
        snapshotAvatarId: String?,
        isOwnerCurrent: suspend () -> Boolean
    ) {
        val normalizedAvatarId = QbotAvatarCatalog.requireValidAvatarId(snapshotAvatarId)
        val key = owner.resourceKey("avatars")
        // A miss or failed read yields null here, and snapshotAvatars is called on that nullable
        // result.
        val current = readCached(
                key = key,
                adapter = avatarCatalogAdapter,
                isOwnerCurrent = isOwnerCurrent
            )
        val merged = QbotAvatarCatalog(
            avatars = current.snapshotAvatars(),
            defaultAvatarId = normalizedAvatarId
        )
        validateAvatarCatalog(merged)
        val payload = writeInBackground(avatarCatalogAdapter, merged)
        storage.saveCachedValue(
            key = key,
            value = payload
        )
    }

    // Avatar ids must be non-blank and unique.
    private fun validateAvatarCatalog(catalog: QbotAvatarCatalog) {
        val avatars = catalog.avatars
        // Example: ids "a" and " " fail here because " " is blank.
        require(avatars.all { !it.id.isBlank() })
        // Example: ids "a", "a" give a set of size 1 against a list of size 2, so require throws.
        require(avatars.map { it.id }.toSet().size == avatars.size)
    }

    /**
     * Takes an already encoded payload; a write error is logged, not thrown, but an owner change
     * is.
     */
    suspend fun saveEntry(
        key: String,
        payload: String,
        isOwnerCurrent: suspend () -> Boolean
    ) {
        mutex.withLock {
            runGuarded(isOwnerCurrent) {
                coroutineScope(qbotKeyValueCacheWriteTask(payload, this@QbotAuxiliaryCache, key))
            }
        }
    }

    private suspend fun <T : Any> readCached(
        key: String,
        adapter: JsonAdapter<T>,
        isOwnerCurrent: suspend () -> Boolean
    ): T? {
        return try {
            // Checked before touching storage so a stale owner never reads, and again after
            // parsing so a result fetched while the owner changed is discarded.
            ensureOwnerCurrent(isOwnerCurrent)
            val payload = storage.getCachedValue(key)
            val cached = payload?.let { safeJson ->
                withContext(Dispatchers.IO) {
                    adapter.fromJson(safeJson)
                }
            }
            ensureOwnerCurrent(isOwnerCurrent)
            // Logged only after the second owner check passes, so a cancelled read logs nothing.
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Cache",
                "qbot_auxiliary event=read source=kv result=${if (cached == null) "miss" else "hit"}",
                null
            )
            cached
        } catch (exception: CancellationException) {
            throw exception
        } catch (_: Exception) {
            AppLogger.warnCache(
                exception = null,
                s = "qbot_auxiliary event=read_failed source=kv"
            )
            null
        }
    }

    /**
     * Only encodes the value to a JSON string; storing it is left to the caller.
     */
    suspend fun <T : Any> writeInBackground(
        adapter: JsonAdapter<T>,
        value: T
    ): String {
        return withContext(Dispatchers.IO) {
            adapter.toJson(value)
        }
    }

    // Throws when the coroutine is cancelled or the owner is no longer current.
    private suspend fun ensureOwnerCurrent(isOwnerCurrent: suspend () -> Boolean) {
        // Checked on both sides of the callback because the callback itself suspends and
        // cancellation can arrive during it.
        currentCoroutineContext().ensureActive()
        if (!isOwnerCurrent()) {
            // Raising a cancellation, not another exception, lets runGuarded and readCached
            // rethrow it instead of logging it as a failure.
            throw CancellationException("QBot auxiliary owner changed")
        }
        currentCoroutineContext().ensureActive()
    }

    /** Stops with a cancellation unless the owner is still current ([isOwnerCurrent]). */
    suspend fun withOwnerCheck(isOwnerCurrent: suspend () -> Boolean) = ensureOwnerCurrent(isOwnerCurrent)

    suspend fun runGuarded(
        isOwnerCurrent: suspend () -> Boolean,
        block: suspend () -> Unit
    ) {
        try {
            ensureOwnerCurrent(isOwnerCurrent)
            block()
            // The second check means a block that finished after the owner changed still ends in a
            // cancellation for the caller.
            ensureOwnerCurrent(isOwnerCurrent)
        } catch (exception: CancellationException) {
            throw exception
        } catch (_: Exception) {
            AppLogger.warnCache(
                exception = null,
                s = "qbot_auxiliary event=write_failed source=kv"
            )
        }
    }
}

/** Stores [payload] under [key] in place of what was there (the write task's form of [saveCachedValue]). */
internal suspend fun CacheStore.write(key: String, payload: String) = saveCachedValue(key, payload)

/** Removes what is stored under [key] (the write task's form of [remove]). */
internal suspend fun CacheStore.delete(key: String) = remove(key)
