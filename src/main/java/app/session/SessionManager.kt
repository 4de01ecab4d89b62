package app.session

import app.session.ConfigKey as QcsKey
import android.os.SystemClock
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.auth3.SignedIn
import app.auth3.SessionState
import app.auth3.UserTimestamp
import app.diagnostics.AppLogger
import app.experiment.ExperimentManager
import app.qcs.OwnerCacheState
import app.remote.ConfigTransport
import app.session2.PrivacyConsentGate
import app.visibility.AppVisibilityMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.security.MessageDigest
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps the QCS cache owner in step with the signed-in session and runs the
 * background refresh for the keys that are currently observed.
 */
class SessionManager(
    internal val sessions: AuthSessionManager,
    internal val visibility: AppVisibilityMonitor,
    internal val configStore: ExperimentManager?,
    private val cache: DynamicConfigSync,
    consent: PrivacyConsentGate
) {
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val elapsedClock: () -> Long = { SystemClock.elapsedRealtime() }
    private val wallClock: () -> Long = { System.currentTimeMillis() }
    private val consentCheck: () -> Boolean = consent::hasConsented
    internal val requestedKeys = MutableStateFlow<Map<QcsKey, ReadMode>>(emptyMap())
    private val ownerVersion = MutableStateFlow(0L)
    private val observerCounts = HashMap<QcsKey, Int>()
    /** Emits each time the owner changes, so what was read for the previous owner is stale. */
    val invalidateFlow: Flow<Long> get() = ownerVersion
    internal var generation: Long = 0
    private var activeState: CredentialSnapshot? = null
    private var refreshJob: Job? = null
    private var refreshChannel: Channel<Unit>? = null
    private var resetCount: Long = 0
    private var pendingKeys: Set<QcsKey> = emptySet()

    init {
        scope.launch {
            // Session changes are combined in only to trigger a re-check; their value is read
            // inside computeCacheKey (the frame: auth state, app state and keys, each change to refreshSession).
            FlowCollectContinuation(this@SessionManager).collect()
        }
    }

    /**
     * Identity of the signed-in user for the current endpoint, as a SHA-256 hex
     * string, or null when nobody is signed in or the session has expired.
     */
    private fun computeCacheKey(): String? {
        val state = sessions.stateView.value
        val activeState = state as? SignedIn ?: return null
        val session = activeState.session
        if (!session.expiresAt.isAfter(java.time.Instant.now())) return null
        val user = session.user
        val principal = user.id
        val displayName = user.name
        val environment = EndpointConfig.environment().toString()
        EndpointConfig.ensureLoaded()
        val workspaceTag = EndpointConfig.workspaceTag()
        val endpoint = EndpointConfig.baseUrl()
        val platform = "appmobile"
        val runtimeMode = "android"
        val runtimeVersion = "2.0.1"
        // Fields are joined with NUL separators so that neighbouring values cannot run together
        // into the same input.
        val digest = MessageDigest.getInstance("SHA-256")
        return digest.digest(
            listOf(
                principal,
                displayName,
                environment,
                endpoint,
                workspaceTag,
                platform,
                runtimeMode,
                runtimeVersion
            ).joinToString("\u0000").toByteArray(Charsets.UTF_8)
        ).joinToString("") { "%02x".format(it) }
    }

    private suspend fun refreshSession(
        forceRefresh: Boolean,
        source: Map<QcsKey, ReadMode>
    ) {
        val key = computeCacheKey()
        val currentState = activeState
        // The owner is kept while it belongs to the same identity and its session still answers.
        val stillValid = currentState != null &&
            currentState.cacheState.key == key &&
            sessions.runIfSessionValid(currentState.record) { }
        // A mismatched key, a missing owner or a session call that fails drops the owner; the
        // cache generation and ownerVersion both move so observers re-read even when no new owner
        // results.
        if (!stillValid) {
            reset()
            cache.stats.generation.incrementAndGet()
            activeState = null
            generation += 1
            val userId = (sessions.stateView.value as? SignedIn)?.session?.user?.id
            val record = if (key == null || userId == null) null else sessions.findSessionRecord(userId)
            // The key is computed again after the suspending lookup, so an owner is only built if
            // the identity did not change meanwhile.
            if (record != null && computeCacheKey() == key) {
                val cacheState = OwnerCacheState(key!!, generation)
                EndpointConfig.ensureLoaded()
                activeState = CredentialSnapshot(
                    record = record,
                    cacheState = cacheState,
                    baseUrl = EndpointConfig.baseUrl(),
                    client = ConfigTransport(),
                    immediate = true,
                    schedule = PollSchedule(initialDelayMs = 0L, intervalMs = 2000L)
                )
            }
            ownerVersion.value = ownerVersion.value + 1
        }
        // The first argument is the foreground flag, so a background app, missing consent, no
        // observed keys or no owner all stop the refresh.
        if (!forceRefresh ||
            !consentCheck() ||
            source.isEmpty() ||
            activeState == null
        ) {
            reset()
            return
        }
        val pendingJob = refreshJob
        // A running job is reused only while it serves exactly the same key set; any change
        // restarts it under a new resetCount.
        if (pendingJob == null || !pendingJob.isActive || pendingKeys != source.keys) {
            reset()
            val state = activeState ?: return
            // The job captures resetCount so that work it does after a later reset is skipped
            // instead of touching the newer state.
            val jobGeneration = resetCount
            val channel = Channel<Unit>(Channel.CONFLATED)
            refreshChannel = channel
            pendingKeys = source.keys.toSet()
            refreshJob = scope.launch {
                CacheRefreshCoroutine(this@SessionManager, state, jobGeneration, source, channel).run()
            }
        }
    }

    private suspend fun runUpdate(
        state: CredentialSnapshot,
        jobGeneration: Long,
        source: Map<QcsKey, ReadMode>,
        channel: Channel<Unit>
    ) {
        try {
            // The disk copy is only read when some requested key is not fresh in memory.
            val cached = if (source.keys.all { state.cacheState.lookup(it, ReadMode.LATEST).isFresh }) {
                null
            } else {
                cache.load(state.cacheState.key)
            }
            val seed = {
                state.cacheState.seed(cached, source)
                ownerVersion.value = ownerVersion.value + 1
            }
            sessions.runIfSessionValid(state.record) {
                // Seeding is skipped when a reset happened while the session call was pending.
                if (resetCount == jobGeneration) seed()
            }
            val keys = source.keys
            val loop = RefreshLoop(
                { resetCount == jobGeneration && activeState === state && pendingKeys == keys },
                { state.cacheState.staleKeys(source.keys) },
                { if (resetCount == jobGeneration) applyFetch(state, jobGeneration, source, state.client.refresh(state, source)) },
                elapsedClock,
                if (state.immediate) 0L else state.cacheState.nextRefreshDelay(source.keys, wallClock()),
                state.schedule
            )
            coroutineScope {
                // Receiving fails once reset() closes the channel, which ends the loop.
                loop.run { channel.receiveCatching().isSuccess }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so reset() can stop the job; other failures are only logged
            // and end this run.
            throw e
        } catch (e: Exception) {
            AppLogger.instance.warn(
                "App.Network",
                "qcs_dynamic stage=owner_failed error_type=${e.javaClass.simpleName}",
                null
            )
        }
    }

    /**
     * Collecting registers the key for background refresh and removes it when collection ends; the
     * key stays registered while any collector of it remains.
     */
    fun <T> observe(key: QcsKey, transform: (QCSConfigSnapshot) -> T): Flow<T> {
        val mode = ReadMode.LATEST
        return flow {
            synchronized(observerCounts) {
                observerCounts[key] = (observerCounts[key] ?: 0) + 1
                requestedKeys.update { it + (key to mode) }
            }
            try {
                // Every ownerVersion change emits a fresh snapshot carrying that version.
                emitAll(ownerVersion.map { version -> transform(QCSConfigSnapshot(version)) })
            } finally {
                synchronized(observerCounts) {
                    val left = (observerCounts[key] ?: 1) - 1
                    if (left > 0) {
                        observerCounts[key] = left
                    } else {
                        observerCounts.remove(key)
                        requestedKeys.update { it - key }
                    }
                }
            }
        }
    }

    /**
     * Warms up [registration]'s key at start (QcsConfigInitializer): the current owner's stored
     * snapshot is read into its cache for that key unless the key is already fresh; with no owner
     * nothing is read.
     */
    suspend fun load(registration: ConfigRegistration) {
        val state = activeState ?: return
        if (state.cacheState.lookup(registration.key, ReadMode.LATEST).isFresh) return
        // The owner generation the read began under, checked as a session stage after it.
        val asked = CacheGeneration(generation, "warmup")
        val cached = cache.load(state.cacheState.key)
        // The owner may have changed during the read; the record then belongs to no current owner.
        if (activeState !== state || !isSessionActive(asked, 1_000L)) return
        // As the refresh job's seed does, observers re-read once the key is seeded.
        state.cacheState.seed(cached, mapOf(registration.key to ReadMode.LATEST))
        ownerVersion.value = ownerVersion.value + 1
    }

    // The registrations that syncSession and observeKey (KeyRegistration, FlowLauncher) keep,
    // written over this manager's requested keys and owner version (a guess from their names and frames).
    /** Each registered key with the transform its resolved value goes through; at most 32 keys. */
    internal val registrations = MutableStateFlow<Map<QcsKey, (Any?) -> Any?>>(emptyMap())

    /** Changes whenever the cached values do, so observeKey resolves its key again. */
    internal val refreshSignal: Flow<Long> get() = ownerVersion

    /** The refresh stage that observeKey follows: its state is the set of registrations being refreshed. */
    internal inner class StageRunner {
        val state: Flow<Map<QcsKey, (Any?) -> Any?>> get() = registrations
    }

    internal val stageRunner = StageRunner()

    /** Dynamic keys are refreshed only with a configuration store and the user's consent. */
    internal fun ExperimentManager?.isEnabled(): Boolean = this != null && consentCheck()

    /** Hands the registered keys to the refresh (as [observe] does for its key); when not [enabled] they wait unrequested. */
    internal fun flowLauncher(enabled: Boolean, keys: Map<QcsKey, (Any?) -> Any?>) {
        if (!enabled) return
        requestedKeys.update { current -> current + keys.keys.associateWith { ReadMode.LATEST } }
    }

    /** [key]'s cached value in the current owner's cache through its registered transform; null with no owner or entry. */
    internal fun resolveKey(key: QcsKey, request: KeyRequest): Any? {
        val entry = activeState?.cacheState?.lookup(key, request.mode)?.entry ?: return null
        return registrations.value[key]?.invoke(entry.value) ?: entry.value
    }

    // CacheStartCoroutine's fetch of the keys it added.
    /** Hands [keys] to the refresh, as [syncSession] does, while the app is [visible]; in the background they wait. */
    internal fun runFetch(visible: Boolean, keys: Map<QcsKey, (Any?) -> Any?>) {
        if (visible) flowLauncher(configStore.isEnabled(), keys)
    }

    // What PublishContinuation checks before it publishes (guesses from the names).
    /** The stream session a publish was scheduled under; a publish runs only while it is still this one. */
    @Volatile
    internal var activeSession: app.session.SessionState? = null

    /** The signed-in user's id (the principal of the owner's cache key); null when nobody is signed in. */
    internal fun currentAccountId(): String? = (sessions.stateView.value as? SignedIn)?.session?.user?.id

    /** Whether the manager can publish: connected while a signed-in, unexpired session gives the owner a key. */
    internal class Connection(private val check: () -> Boolean) {
        fun isConnected(): Boolean = check()
    }

    internal val connection = Connection { computeCacheKey() != null }

    /** Publishing is enabled while the user has consented (the consent that the refresh of dynamic keys needs). */
    internal val isEnabled: () -> Boolean get() = consentCheck

    // A refresh's answer applied through the CacheUpdateCoroutine.
    /** The wall clock the refreshed keys are stamped with. */
    internal val clockProvider: () -> Long get() = wallClock

    /** The disk store of the owner's record. */
    internal val cacheStore: DynamicConfigSync get() = cache

    /** Applies [result] to [state]'s record for [source]'s keys, checked with their registered transforms. */
    private suspend fun applyFetch(state: CredentialSnapshot, jobGeneration: Long, source: Map<QcsKey, ReadMode>, result: app.network.FetchResult) {
        val checks = registrations.value
        CacheUpdateCoroutine(state, source.keys.associateWith { checks[it] ?: { value -> value } }, this, jobGeneration).invokeSuspend(result)
    }

    /** Runs [commit] only while [state] is still the owner and no reset came after the job [jobGeneration] began. */
    internal fun applyRefresh(state: CredentialSnapshot, jobGeneration: Long, commit: () -> Unit) {
        if (resetCount == jobGeneration && activeState === state) commit()
    }

    /** Holds [record] as [state]'s cache, queues its [json] for the disk store, and has observers read again. */
    internal fun commitRecord(state: CredentialSnapshot, json: String?, record: QCSCacheRecord) {
        state.cacheState.commit(record)
        if (json != null) cache.writer.let { it.channel.trySend(it.version.incrementAndGet() to json) }
        ownerVersion.value = ownerVersion.value + 1
    }

    private fun reset() {
        // Raising resetCount invalidates the checks held by any job still running.
        resetCount += 1
        refreshJob?.cancel()
        refreshJob = null
        refreshChannel?.close()
        refreshChannel = null
        pendingKeys = emptySet()
    }

    /**
     * FetchJob's probe of a stream session (on the main thread): whether [state] is muted, read as closed
     * (a guess from the name; [label] is the caller's time stamp and picks nothing).
     */
    @Suppress("UNUSED_PARAMETER")
    fun probeMuteResult(state: app.session.SessionState, label: Long): Boolean = state.flag

    companion object {
        /** [refreshSession] of [manager] (the static form its frame [FetchContinuation] re-enters). */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        suspend fun fetch(manager: SessionManager, forceRefresh: Boolean, params: Map<*, *>?) =
            manager.refreshSession(forceRefresh, params.orEmpty() as Map<QcsKey, ReadMode>)

        /** The refresh job's body, which its frame [CacheRefreshCoroutine] calls with the job's captured arguments. */
        @Suppress("UNCHECKED_CAST")
        internal suspend fun refreshCache(store: SessionManager, context: CredentialSnapshot, delayMillis: Long, params: Map<*, *>, action: Channel<*>) =
            store.runUpdate(context, delayMillis, params as Map<QcsKey, ReadMode>, action as Channel<Unit>)

        /** [runUpdate] of [manager] (the static form its frame PersistContinuation re-enters), as [refreshCache] runs it. */
        @JvmStatic
        suspend fun persist(manager: SessionManager, state: CredentialSnapshot, jobGeneration: Long, params: Map<*, *>, channel: Channel<*>) =
            refreshCache(manager, state, jobGeneration, params, channel)
    }
}
