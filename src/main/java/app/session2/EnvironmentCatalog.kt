/*
 * Keeps the cloud environments for the signed-in account in three ways: an in-memory copy that is
 * served for a short time, a one-time restore from the repository's disk cache, and network
 * refreshes that page through the repository and publish to the environments flow. A generation
 * counter and the account key are captured together in a CatalogRequest, so restores and shared
 * refreshes can tell when their work has gone stale. invalidate bumps the generation. lock guards
 * generation and the cached fields, and refreshMutex guards the single shared refresh job and its
 * request.
 */
package app.session2

import app.auth3.PrivacyConsentGateway
import app.auth3.AuthSessionManager
import app.cache2.ArtifactFiles
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiClient
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.telemetry.EventTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext
import java.util.concurrent.CancellationException
import java.util.UUID

class EnvironmentCatalog(
    internal val repository: EnvironmentRepository,
    currentUserProvider: AuthSessionManager,
    telemetry: EventTracker,
    api: ApiClient,
    privacyConsent: PrivacyConsentGateway,
) {
    /**
     * With no signed-in user id, every account check compares against PendingChange.LOCAL_ACCOUNT
     * instead.
     */
    private val currentUserProvider: () -> String = { currentUserProvider.currentUserId() ?: PendingChange.LOCAL_ACCOUNT }
    /** The current account's key, as the catalog's refresh and persist jobs read it. */
    internal val accountProvider: () -> String get() = currentUserProvider
    private val clock: () -> Long = { System.currentTimeMillis() }
    private val telemetry: (LogEvent, Map<String, String>) -> Unit = { event, properties -> telemetry.track(event, properties) }
    private val remoteSyncAllowed: () -> Boolean = { privacyConsent.allowsPrivacySensitiveNetwork() }
    /**
     * The SupervisorJob keeps one failed refresh from cancelling the scope and later refreshes
     * launched in it.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val _environments = MutableStateFlow<List<RemoteEnvironment>?>(null)
    val environments: StateFlow<List<RemoteEnvironment>?> = _environments.asStateFlow()
    private val _isRefreshing = MutableStateFlow<Boolean?>(null)
    val isRefreshing: StateFlow<Boolean?> = _isRefreshing.asStateFlow()
    private val refreshMutex = Mutex()
    internal val lock = Any()
    internal val restoreMutex = Mutex()
    /**
     * Bumped only by invalidate, under lock; a CatalogRequest holding an older value fails
     * isCurrent.
     */
    internal var generation = 0L
    private var refreshJob: Deferred<List<RemoteEnvironment>>? = null
    private var refreshSnapshot: CatalogRequest? = null
    /**
     * Volatile so getEnvironments can read the list and its timestamp without taking lock.
     */
    @Volatile internal var cachedList: List<RemoteEnvironment>? = null
    private var cachedAccount: PendingChange? = null
    @Volatile internal var cachedAt: Long? = null
    internal var lastRefreshMillis = 0L

    /** A cache key handed in before the repository gives one; the sign-out clear takes it first. */
    internal var pendingKey: LiveEnvironmentCacheLease? = null
    /** Gives the current cache key (the active account's live lease). */
    internal val keyProvider: EnvironmentRepository get() = repository
    /** The generation whose state was last published, guarded by lock. */
    internal var appliedGeneration = 0L
    /** The cached list under the name the sign-out clear writes it by. */
    internal var catalog: List<RemoteEnvironment>?
        get() = cachedList
        set(value) {
            cachedList = value
        }
    /**
     * Wraps the same flow that environments exposes, so update publishes to the environments
     * flow's collectors.
     */
    internal val catalogState = StateSlot(_environments)
    /** The published list as the environment picker's fetch collects it (ListFetchCoroutine). */
    internal val catalogFlow: MutableStateFlow<List<RemoteEnvironment>?> get() = _environments
    /** The environment picked from the catalog, and its published state. */
    internal var selection: RemoteEnvironment? = null
    /**
     * Backed by its own flow, separate from the list flow.
     */
    internal val selectionState = StateSlot(MutableStateFlow<RemoteEnvironment?>(null))

    /** A published state that the catalog's writers set. */
    /** The request whose refresh last loaded the list (TaskListLoader reads its generation). */
    internal val lastLoaded = LoadedMark()

    /**
     * state holds the request whose refresh last finished, set only after the fetched list is
     * cached.
     */
    internal class LoadedMark {
        val state = MutableStateFlow<CatalogRequest?>(null)
    }

    internal class StateSlot<T>(private val flow: MutableStateFlow<T>) {
        fun update(value: T) {
            flow.value = value
        }
    }

    suspend fun getEnvironments(): List<RemoteEnvironment> {
        val list = cachedList
        if (list != null) {
            // With a fetch at t=1000, a call at t=9999 returns the cache and a call at t=10000
            // goes to the network; a null timestamp always refreshes.
            val cacheAge = cachedAt
            // The cached list is served for nine seconds after it was fetched.
            if (cacheAge != null && clock() - cacheAge < 9000L) {
                return list
            }
        }
        return refreshFromNetwork()
    }

    fun snapshot(): CatalogRequest {
        synchronized(lock) {
            val currentUser = currentUserProvider()
            var pendingChange: PendingChange? = repository.loadCachedSnapshot()
            // True when a snapshot exists but its cache key differs from the short SHA-256 of the
            // current user, so a snapshot from another account is dropped.
            val matchesCurrentUser = pendingChange != null && pendingChange.cacheKey != ArtifactFiles.shortSha256(currentUser)
            if (matchesCurrentUser) pendingChange = null
            if (pendingChange != null) cachedAccount = pendingChange
            return CatalogRequest(generation, currentUser, pendingChange)
        }
    }

    /**
     * The cached list stays in place, but clearing cachedAt makes the next getEnvironments
     * refresh, and the new generation stops older requests from being shared or restored.
     */
    fun invalidate() {
        synchronized(lock) {
            generation += 1
            cachedAt = null
        }
    }

    suspend fun restoreFromDisk(): List<RemoteEnvironment>? {
        val snapshot = snapshot()
        synchronized(lock) {
            // A list already in memory, whether from a refresh or an earlier restore, always wins
            // over disk.
            if (cachedList != null) return null
        }
        val diskList: List<RemoteEnvironment>?
        try {
            diskList = repository.readCachedEnvironments()?.environments
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            AppLogger.warn("Nimbus.Network", "environment_catalog restore_failed generation=${snapshot.generation} coalesced=false discarded=false count=0", null)
            return null
        }
        if (diskList == null) return null
        // If the caller was cancelled during the read, this throws before anything is published.
        coroutineContext.ensureActive()
        synchronized(lock) {
            // Checked again under lock because a refresh or invalidate may have run while the disk
            // read was suspended. cachedAt is not set here.
            if (cachedList != null || !isCurrent(snapshot)) return null
            cachedList = diskList
            _environments.value = diskList
        }
        AppLogger.log(LogLevel.INFO, "Nimbus.Cache", "environment_catalog restored generation=${snapshot.generation} coalesced=false discarded=false count=${diskList.size}", null)
        return diskList
    }

    internal fun isCurrent(request: CatalogRequest): Boolean {
        return request.generation == generation && request.account == currentUserProvider()
    }

    suspend fun clearRefreshJob(job: Job) {
        // The identity check stops a late completion handler from clearing a newer job that has
        // replaced this one.
        refreshMutex.withLock {
            if (refreshJob === job) {
                refreshJob = null
                refreshSnapshot = null
            }
        }
    }

    suspend fun refreshFromNetwork(): List<RemoteEnvironment> {
        val job = refreshMutex.withLock {
            val request = snapshot()
            val currentJob = refreshJob
            // An unfinished refresh started for the same generation and account is shared.
            val activeJob = currentJob?.takeUnless(Job::isCompleted)?.takeIf {
                val previous = refreshSnapshot
                // A refresh for an older generation or another account is never reused and is left
                // to finish on its own.
                previous != null && previous.generation == request.generation && previous.account == request.account
            }
            if (activeJob != null) {
                AppLogger.log(LogLevel.INFO, "Nimbus.Cache", "environment_catalog refresh generation=${request.generation} coalesced=true discarded=false count=${cachedList?.size ?: 0}", null)
                activeJob
            } else {
                // Runs in the catalog's scope rather than the caller's, so a cancelled caller
                // stops only its own await while the shared fetch continues for the other callers.
                val createdJob = scope.async {
                    val fetched = fetchAllEnvironments()
                    _environments.value = fetched
                    synchronized(lock) {
                        cachedList = fetched
                        cachedAt = clock()
                    }
                    lastLoaded.state.value = request
                    fetched
                }
                refreshJob = createdJob
                refreshSnapshot = request
                // A completion handler cannot suspend, so clearing is launched as a coroutine to
                // take the mutex.
                createdJob.invokeOnCompletion { scope.launch { clearRefreshJob(createdJob) } }
                createdJob
            }
        }
        val result = try {
            job.await()
        } catch (e: Throwable) {
            // Only a finished job is cleared; if just this caller was cancelled, the running job
            // stays shared.
            if (job.isCompleted) clearRefreshJob(job)
            throw e
        }
        if (job.isCompleted) clearRefreshJob(job)
        return result
    }

    suspend fun fetchAllEnvironments(): List<RemoteEnvironment> {
        val account = currentUserProvider()
        var offset = 0
        val result = LinkedHashMap<String, RemoteEnvironment>()
        while (true) {
            // Each page request carries a fresh random UUID string.
            val response = repository.fetchEnvironments(offset, 100, UUID.randomUUID().toString())
            coroutineContext.ensureActive()
            // A sign-in change mid-pagination abandons the whole fetch, so pages from two accounts
            // are never merged.
            if (account != currentUserProvider()) throw CancellationException("Account changed")
            val itemsBeforePage = result.size
            // Keyed by id, so a later duplicate replaces the value but keeps the first position in
            // the result order.
            val pageItems = response.environments.filterIsInstance<RemoteEnvironment>()
                .asSequence()
                .filter { it.type == EnvironmentType.CLOUD }
                .filter(RemoteEnvironment::isGenuineCloudType)
                .map { it.id to it }
                .toMap()
            result.putAll(pageItems)
            if (!response.hasMore) {
                return result.values.toList()
            }
            // A page that adds nothing new would otherwise repeat forever.
            if (result.size <= itemsBeforePage) throw IllegalStateException("Invalid cloud environment pagination")
            offset += 100
        }
    }
}
