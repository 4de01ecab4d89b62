/*
 * Decides whether the signed-in account may use mobile features, remote control, artifact sharing
 * and qbot, from a per-organization capabilities policy fetched over HTTP. Each refresh is bound
 * to a ticket of generation, account, environment and mutex. Callers that start with the same
 * account, key and credential epoch join the running ticket, and a result is applied only while
 * that ticket still matches the live session. While the request runs, a memory-cached, disk-cached
 * or default decision is published first; failures fall back to the cached policy and back off
 * retries. Mutable fields are guarded by `lock`, and results go out through the state flows.
 */
package app.artifact

import android.os.SystemClock
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.diagnostics.AppLogger
import app.diagnostics.CacheStore
import app.diagnostics.getCachedValue
import D2.G_2
import app.diagnostics.saveCachedValue
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.feedback.InvalidResponseException
import app.feedback.RemoteEndpoint
import app.feedback.UnexpectedStatusException
import app.flags.isFlagEnabled
import app.model.ArtifactAccessMode
import app.message.cache.Clock
import app.visibility.AppVisibilityMonitor
import com.alnevio.mobile.core.networking.policy.SashMobilePolicy
import com.alnevio.mobile.core.networking.policy.SashPolicyEnvelope
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

class MobileAccessController(
    private val apiClient: ApiClient,
    private val authSessionStore: AuthSessionManager,
    clock: Clock?,
    private val cacheStore: CacheStore?,
    internal val prefsStore: EncryptedPrefsStore?,
    internal val visibility: AppVisibilityMonitor?
) {
    /**
     * Guards every mutable field below; `synchronized` blocks cannot suspend, so disk reads and
     * network calls happen between separate lock sections.
     */
    internal val lock = Any()
    /**
     * Serializes disk writes of policies so a slower write cannot land after a newer one.
     */
    private val policyMutex = Mutex()
    /**
     * Starts as "checking" with no earlier result; `currentState` reports that as Allowed until a
     * decision arrives.
     */
    internal val stateFlow = MutableStateFlow<MobileAccessState>(AccountVerificationState(false, false))
    val mobileAccessState: StateFlow<MobileAccessState> = stateFlow.asStateFlow()
    private val artifactModeFlow = MutableStateFlow(ArtifactAccessMode.VIEW_AND_SHARE)
    val artifactAccessMode: StateFlow<ArtifactAccessMode> = artifactModeFlow.asStateFlow()
    private val qbotFlow = MutableStateFlow<Boolean?>(null)
    val qbotAllowedState: StateFlow<Boolean?> = qbotFlow.asStateFlow()
    internal val policyAdapter by lazy { apiClient.moshi.adapter(SashMobilePolicy::class.java) }
    /**
     * The key, account and environment that the last published decision belonged to;
     * `currentQbotAllowed` and `refreshForTrigger` compare against them.
     */
    private var cachedKey: ArtifactPolicyKey? = null
    internal var cachedAccountKey: String? = null
    internal var cachedEnvironment: String? = null
    private var qbotAllowed: Boolean? = null
    private val policyCache = LinkedHashMap<ArtifactPolicyKey, SashMobilePolicy>()
    private var qteamOwner: CacheGenerationKey? = null
    private var qteamEnvironment: String? = null
    /**
     * Rises by one for each new refresh ticket, so results of older tickets fail
     * `ticketMatchesSession`.
     */
    internal var generation = 0L
    private var credentialEpoch: Long? = null
    private var cacheAccount: String? = null
    /**
     * Non-null while a refresh is in flight; `applyDecision` clears it together with `ticketKey`
     * and `ticketMutex`.
     */
    private var ticketGeneration: Long? = null
    private var ticketKey: ArtifactPolicyKey? = null
    private var ticketMutex: Mutex? = null
    /**
     * The last applied result, kept so callers that waited on the same ticket's mutex, or that
     * start within a second, reuse it instead of fetching again.
     */
    private var resolvedGeneration: Long? = null
    private var resolvedState: MobileAccessState? = null
    private var resolvedAt: Long? = null
    private var resolvedKey: ArtifactPolicyKey? = null
    private val policySnapshot = MutableStateFlow<RemotePolicySnapshot?>(null)

    // Returns a stored policy only when its revision is set and its artifact mode is known.
    private fun parsePolicy(json: String?): SashMobilePolicy? {
        if (json == null) return null
        val policy = policyAdapter.fromJson(json)
        return if (
            policy != null &&
            !policy.fingerprint.isBlank() &&
            ArtifactAccessMode.entries.any { it.name == policy.artifactMode }
        ) policy else null
    }

    private suspend fun fetchDecision(ticket: PolicyTicket): RemoteCapabilitiesDecision {
        var credential = authSessionStore.currentSession
        // A missing or blank username triggers one auth refresh before giving up.
        if (credential?.user?.username.isNullOrBlank()) {
            authSessionStore.refreshAuth()
            coroutineContext.ensureActive()
            credential = authSessionStore.currentSession
        }
        // Without a username there is no organization to ask, so the result is Allowed with full
        // sharing, qbot on and no policy context.
        val username = credential?.user?.username?.takeUnless { it.isBlank() }
            ?: return RemoteCapabilitiesDecision(
                MobileAccessState.Allowed,
                ArtifactAccessMode.VIEW_AND_SHARE,
                null,
                true,
                remotePolicy = PolicyMode.Allowed
            )
        val accountId = authSessionStore.currentSession?.user?.id ?: "<no-account>"
        val key = ArtifactPolicyKey(accountId, username.trim(), apiClient.baseUrlProvider())
        // Claims the ticket only if it still matches the session, its key is the live key, and no
        // other key has claimed it.
        val ownsTicket = synchronized(lock) {
            if (ticketMatchesSession(ticket) && currentPolicyKey() == key) {
                val pending = ticketKey
                if (pending == null || pending == key) {
                    ticketKey = key
                    true
                } else false
            } else false
        }
        // `seedFromCache` can also lose the ticket while it reads the disk; either case ends in
        // the cancellation path of `refreshForTrigger`.
        if (!ownsTicket || !seedFromCache(ticket, key)) {
            throw CancellationException("Policy owner changed")
        }
        // The lambda lets the client check again during the request whether the ticket is still
        // current; the response size limit is 524288 bytes.
        val response = apiClient.sendScopedRequest(
            "/sash/api/v1/organizations",
            "GET",
            key.environment,
            { isTicketCurrent(ticket, key) },
            mapOf("Cache-Control" to "no-cache"),
            mapOf("clientType" to "nimbusmobile"),
            524288L,
            RemoteEndpoint.SASH_CLIENT_CAPABILITIES,
            pathSegments = listOf(key.organizationId, "policies", "client_capabilities")
        )
        if (response.code !in 200 until 300) {
            throw UnexpectedStatusException(response.code)
        }
        val envelope = apiClient.moshi.adapter(SashPolicyEnvelope::class.java).fromJson(response.body)
            ?: throw InvalidResponseException.INVALID_RESPONSE
        val version = envelope.fingerprint
        // Throws `IllegalArgumentException` for a wrong domain or a blank fingerprint, which
        // `refreshForTrigger` handles as a generic failure.
        require(envelope.domain == "client_capabilities" && !version.isBlank())
        val capabilities = envelope.policy.features
        // Boolean `false` maps to VIEW_ONLY and `true` to VIEW_AND_SHARE; a string must equal an
        // enum name, and anything else throws `IllegalStateException`.
        val artifactMode = if (capabilities.containsKey("remote.artifacts.mode")) {
            when (val raw = capabilities["remote.artifacts.mode"]) {
                false -> ArtifactAccessMode.VIEW_ONLY
                true -> ArtifactAccessMode.VIEW_AND_SHARE
                else -> checkNotNull(ArtifactAccessMode.entries.firstOrNull { it.name == raw }) {
                    "Invalid Sash artifact mode"
                }
            }
        } else {
            ArtifactAccessMode.VIEW_AND_SHARE
        }
        val mobileEnabled = isFlagEnabled("remote.mobile.enabled", capabilities)
        val qbotEnabled = isFlagEnabled("qbot.enabled", capabilities)
        val decision = decisionFromPolicy(
            SashMobilePolicy(mobileEnabled, artifactMode.name, qbotEnabled, version),
            key
        )
        // Example: mobile enabled, remoteControl absent and startFromMobile `false` gives
        // MobileEditingDisabled; startFromMobile given as a string gives Unknown.
        val remotePolicy = if (!mobileEnabled) {
            PolicyMode.Disabled
        } else {
            val values = envelope.policy.features
            // A missing flag means enabled; a flag of the wrong type leaves the policy unknown.
            val remoteControl = if (values.containsKey("remote.mobile.remoteControl.enabled")) {
                values["remote.mobile.remoteControl.enabled"] as? Boolean
            } else {
                true
            }
            when (remoteControl) {
                false -> PolicyMode.Disabled
                null -> PolicyMode.Unknown
                else -> {
                    val startFromMobile = if (values.containsKey("remote.mobile.remoteControl.startFromMobile")) {
                        values["remote.mobile.remoteControl.startFromMobile"] as? Boolean
                    } else {
                        true
                    }
                    when (startFromMobile) {
                        true -> PolicyMode.Allowed
                        false -> PolicyMode.MobileEditingDisabled
                        null -> PolicyMode.Unknown
                    }
                }
            }
        }
        return decision.copy(remotePolicy = remotePolicy)
    }

    suspend fun canUseRemote(): Boolean {
        // With no signed-in account id, remote use is never allowed.
        val owner = currentOwner() ?: return false
        val current = remotePolicySnapshot()
        // An owner without a policy key (no username) and an Allowed snapshot skip the foreground
        // and freshness checks.
        if (owner.context == null && current?.policy == PolicyMode.Allowed) return true
        if (visibility != null && !visibility.isForeground()) return false
        val now = SystemClock.elapsedRealtime()
        // A pending backoff blocks remote use without a network call.
        if (current != null && current.retryAt > now) return false
        val inFlight = synchronized(lock) { ticketGeneration != null }
        // Example: lastSuccess 100_000 and now 150_000 give 50_000 ms, under 60_000, so the
        // snapshot answers directly when no refresh is running.
        if (
            !inFlight &&
            current != null &&
            current.retryAt == 0L &&
            current.lastSuccess != null &&
            now - checkNotNull(current.lastSuccess) < 60_000L
        ) return current.policy == PolicyMode.Allowed
        refreshForTrigger(PolicyLookup.REMOTE_WRITE)
        val resolved = remotePolicySnapshot()
        // The owner must not have changed during the refresh, and the app must still be in the
        // foreground.
        return owner == currentOwner() && (visibility == null || visibility.isForeground()) &&
            resolved != null && resolved.retryAt == 0L && resolved.policy == PolicyMode.Allowed
    }

    fun isQbotAllowed(): Boolean {
        return currentQbotAllowed() == true
    }

    suspend fun <T> runCacheOperation(operation: String, block: suspend () -> T): T? {
        // Cancellation is rethrown so coroutine cancellation still propagates; any other failure
        // is logged and becomes null.
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.warn("Nimbus.Auth", "Sash mobile policy cache=${operation}_failed", null)
            null
        }
    }

    fun applyDecision(
        ticket: PolicyTicket,
        decision: RemoteCapabilitiesDecision,
        failed: Boolean = false,
        statusCode: Int? = null
    ): Boolean {
        return synchronized(lock) {
            // Both the ticket and the key it claimed must match, so a decision for an earlier key
            // or session is dropped and false is returned.
            if (isTicketActive(ticket) && ticketKey == decision.policyContext) {
                resolvedGeneration = ticket.generation
                resolvedState = decision.mobileAccessState
                resolvedAt = SystemClock.elapsedRealtime()
                val key = decision.policyContext
                resolvedKey = key
                // Clearing the ticket lets the next refresh outside the one-second reuse window
                // start a new generation.
                ticketGeneration = null
                ticketKey = null
                ticketMutex = null
                val policy = decision.policy
                // Fallback decisions without a policy leave the cached policy untouched.
                if (policy != null && key != null) {
                    policyCache[key] = policy
                }
                updateRemotePolicy(decision.remotePolicy, failed, statusCode)
                publishDecision(decision, ticket.account)
                true
            } else {
                false
            }
        }
    }

    /**
     * Drops what was cached for the signed-out account (SessionReadyCoroutine, under [lock]): its
     * owner and epoch, the running ticket, the resolved decision, the policy cache, the qteam
     * override and the qbot flag; the artifact mode goes back to its default.
     */
    internal fun clearSignedOutState() {
        cacheAccount = null
        credentialEpoch = null
        cachedKey = null
        qteamOwner = null
        qteamEnvironment = null
        qbotAllowed = null
        policyCache.clear()
        ticketGeneration = null
        ticketKey = null
        ticketMutex = null
        resolvedGeneration = null
        resolvedState = null
        resolvedAt = null
        resolvedKey = null
        policySnapshot.value = null
        artifactModeFlow.value = ArtifactAccessMode.VIEW_AND_SHARE
        qbotFlow.value = null
    }

    fun currentState(): MobileAccessState {
        return synchronized(lock) {
            // The checking state is reported as its earlier result: Blocked if it was blocked,
            // otherwise Allowed.
            when (val value = stateFlow.value) {
                MobileAccessState.Allowed, MobileAccessState.Blocked -> value
                is AccountVerificationState -> if (value.blocked) MobileAccessState.Blocked else MobileAccessState.Allowed
            }
        }
    }

    fun currentPolicyKey(): ArtifactPolicyKey? {
        val credential = authSessionStore.currentSession ?: return null
        // A blank or missing username yields no key; surrounding whitespace is trimmed so keys
        // compare equal.
        val account = credential.user.username?.trim().orEmpty()
        if (account.isEmpty()) return null
        return ArtifactPolicyKey(credential.user.id, account, apiClient.baseUrlProvider())
    }

    fun currentQbotAllowed(): Boolean? {
        return synchronized(lock) {
            // The qteam override wins over any published value.
            if (isQteamOverride()) return true
            val credential = authSessionStore.currentSession
            // Returns null, meaning unknown, when the session, base URL or policy key differ from
            // what was last published.
            if (credential == null || credential.user.id != cachedAccountKey || apiClient.baseUrlProvider() != cachedEnvironment || currentPolicyKey() != cachedKey) return null
            qbotFlow.value
        }
    }

    /** The current owner's policy snapshot, null when none is held for it. */
    fun currentSnapshot(): RemotePolicySnapshot? = remotePolicySnapshot()

    fun remotePolicySnapshot(): RemotePolicySnapshot? {
        val value = policySnapshot.value
        // Any change of account, policy key, base URL or credential epoch hides the stored
        // snapshot from callers.
        return if (value != null && value.owner == currentOwner()) value else null
    }

    private fun decisionFromPolicy(policy: SashMobilePolicy, key: ArtifactPolicyKey): RemoteCapabilitiesDecision {
        val state = if (!policy.mobileEnabled) MobileAccessState.Blocked else MobileAccessState.Allowed
        // An unknown stored mode falls back to VIEW_AND_SHARE.
        val mode = ArtifactAccessMode.entries.firstOrNull { it.name == policy.artifactMode } ?: ArtifactAccessMode.VIEW_AND_SHARE
        return RemoteCapabilitiesDecision(state, mode, key, policy.qbotEnabled, policy)
    }

    fun fallbackDecision(): RemoteCapabilitiesDecision {
        return synchronized(lock) {
            val key = currentPolicyKey()
            // The memory cache is used first; with no key or no entry the result is the permissive
            // default with qbot on and no policy.
            val policy = key?.let { policyCache[key] }
            if (policy != null) {
                AppLogger.info("Nimbus.Auth", "Sash mobile policy fallback=cache", null)
                return decisionFromPolicy(policy, key)
            }
            RemoteCapabilitiesDecision(
                MobileAccessState.Allowed,
                ArtifactAccessMode.VIEW_AND_SHARE,
                key,
                true
            )
        }
    }

    private fun isQteamOverride(): Boolean {
        // Holds only while the base URL matches the one recorded when the override was set and the
        // session snapshot matches its owner.
        return qteamEnvironment == apiClient.baseUrlProvider() && qteamOwner?.let { authSessionStore.getSessionSnapshot()?.matches(it) } == true
    }

    fun isTicketActive(ticket: PolicyTicket): Boolean {
        return synchronized(lock) {
            // Besides matching the session, the live policy key must still equal the key claimed
            // for the ticket.
            ticketMatchesSession(ticket) && currentPolicyKey() == ticketKey
        }
    }

    // The ticket must belong to the latest generation, the same account, credentials and environment.
    fun ticketMatchesSession(ticket: PolicyTicket): Boolean {
        // Reads unguarded fields; callers call it while holding `lock`.
        if (
            generation == ticket.generation &&
            cacheAccount == ticket.account &&
            ticketGeneration == ticket.generation &&
            credentialEpoch == apiClient.currentEpoch()
        ) {
            // The fallback account id here must match the one `refreshForTrigger` uses, or a
            // session without a user id would never match its ticket.
            val account = authSessionStore.currentSession?.user?.id ?: "<no-account>"
            if (account == ticket.account && apiClient.baseUrlProvider() == ticket.environment) {
                return true
            }
        }
        return false
    }

    fun isTicketCurrent(ticket: PolicyTicket, key: ArtifactPolicyKey): Boolean {
        return synchronized(lock) {
            ticketKey == key && isTicketActive(ticket)
        }
    }

    private fun logDecision(trigger: PolicyLookup, state: MobileAccessState, startedAt: Long, error: String?) {
        val result = when (state) {
            MobileAccessState.Allowed -> "allowed"
            MobileAccessState.Blocked -> "blocked"
            is AccountVerificationState -> "checking"
        }
        val elapsedMs = SystemClock.elapsedRealtime() - startedAt
        // Negative elapsed times are clamped to 0.
        val elapsed = if (elapsedMs < 0) 0L else elapsedMs
        val blocked = state == MobileAccessState.Blocked
        AppLogger.info(
            "Nimbus.Auth",
            "mobile_access_policy trigger=${trigger.value} result=$result elapsed_ms=$elapsed blocked=$blocked error_class=$error",
            null
        )
    }

    // Writes the policy only if it is still the cached one for its key.
    suspend fun persistPolicy(decision: RemoteCapabilitiesDecision) {
        val store = cacheStore ?: return
        val policy = decision.policy ?: return
        val key = decision.policyContext ?: return
        policyMutex.withLock {
            // Compared by identity, so a policy that a newer decision has replaced while this one
            // waited for the mutex is not written.
            val stillCached = synchronized(lock) { policyCache[key] === policy }
            if (stillCached) {
                runCacheOperation("write") {
                    store.saveCachedValue(key.toCapabilityPath(), policyAdapter.toJson(policy))
                }
            }
        }
    }

    /**
     * Callers hold `lock`; the recorded account, environment and key let later refreshes tell
     * whether the shown state still belongs to the current owner.
     */
    fun publishDecision(decision: RemoteCapabilitiesDecision, account: String) {
        cachedAccountKey = account
        cachedEnvironment = apiClient.baseUrlProvider()
        cachedKey = decision.policyContext
        stateFlow.value = decision.mobileAccessState
        artifactModeFlow.value = decision.artifactAccessMode
        qbotAllowed = decision.qbotAllowed
        qbotFlow.value = if (isQteamOverride()) true else decision.qbotAllowed
    }

    // Reads the stored policy, falling back to the legacy store and migrating what it finds there.
    suspend fun loadCachedPolicy(cacheKey: String): SashMobilePolicy? {
        // Each step runs through `runCacheOperation`, so a read or parse failure counts as a miss
        // and is logged.
        val stored = runCacheOperation("read") { parsePolicy(cacheStore?.getCachedValue(cacheKey)) }
        if (stored != null) return stored
        val legacyStore = prefsStore ?: return null
        val legacy = runCacheOperation("legacy_read") { parsePolicy(legacyStore.get(cacheKey)) } ?: return null
        val store = cacheStore ?: return legacy
        val migrated = runCacheOperation("migrate") {
            G_2(store, cacheKey, this, legacy, 2)()
            legacy
        }
        // If migration fails, the legacy policy is still returned.
        return migrated ?: legacy
    }

    suspend fun evaluate(trigger: PolicyLookup): MobileAccessState = refreshForTrigger(trigger)

    suspend fun refreshForTrigger(trigger: PolicyLookup): MobileAccessState {
        val startedAt = SystemClock.elapsedRealtime()
        val start = synchronized(lock) {
            val account = authSessionStore.currentSession?.user?.id ?: "<no-account>"
            val key = currentPolicyKey()
            val lastResolvedAt = resolvedAt
            val lastState = resolvedState
            // A decision resolved less than a second ago for the same owner is reused.
            if (
                cacheAccount == account &&
                credentialEpoch == apiClient.currentEpoch() &&
                resolvedKey == key &&
                ticketGeneration == null &&
                lastResolvedAt != null &&
                lastState != null &&
                startedAt - lastResolvedAt >= 0L &&
                startedAt - lastResolvedAt < 1000L
            ) {
                ReusedDecision(lastState)
            } else {
                // A running ticket is joined only when account, key and credential epoch all still
                // match.
                val pending = ticketGeneration?.takeIf {
                    cacheAccount == account && ticketKey == key && credentialEpoch == apiClient.currentEpoch()
                }
                val ticketGen = if (pending != null) {
                    pending
                } else {
                    // Otherwise a new generation starts and earlier results are discarded, so late
                    // answers of the old ticket are rejected.
                    generation += 1L
                    cacheAccount = account
                    credentialEpoch = apiClient.currentEpoch()
                    ticketGeneration = generation
                    ticketKey = key
                    ticketMutex = Mutex()
                    resolvedGeneration = null
                    resolvedState = null
                    resolvedAt = null
                    resolvedKey = null
                    generation
                }
                val samePublished = cachedAccountKey == account && cachedKey == key &&
                    cachedEnvironment == apiClient.baseUrlProvider()
                val current = if (samePublished) stateFlow.value else MobileAccessState.Allowed
                // For a different owner the shown mode and qbot state reset to defaults, and a
                // qteam override that no longer matches is dropped.
                if (!samePublished) {
                    artifactModeFlow.value = ArtifactAccessMode.VIEW_AND_SHARE
                    if (!isQteamOverride()) {
                        qteamOwner = null
                        qteamEnvironment = null
                    }
                    qbotAllowed = null
                    qbotFlow.value = if (isQteamOverride()) true else null
                }
                val wasAllowed = current == MobileAccessState.Allowed ||
                    (current as? AccountVerificationState)?.allowed == true
                val wasBlocked = current == MobileAccessState.Blocked ||
                    (current as? AccountVerificationState)?.blocked == true
                // A remote-write check for the same owner keeps the shown state instead of
                // switching to "checking".
                if (trigger != PolicyLookup.REMOTE_WRITE || !samePublished) {
                    stateFlow.value = AccountVerificationState(wasAllowed, wasBlocked)
                }
                val environment = apiClient.baseUrlProvider()
                StartedRefresh(PolicyTicket(ticketGen, account, environment, checkNotNull(ticketMutex)))
            }
        }
        if (start is ReusedDecision) {
            logDecision(trigger, start.state, startedAt, "none")
            return start.state
        }
        val ticket = (start as StartedRefresh).ticket
        var errorClass = "none"
        // Callers on the same ticket queue on its mutex; whoever follows the first finds
        // `resolvedState` for this generation and returns it without fetching.
        val state = ticket.mutex.withLock {
            val resolved = synchronized(lock) {
                resolvedState.takeIf {
                    it != null &&
                        resolvedGeneration == ticket.generation &&
                        generation == ticket.generation &&
                        cacheAccount == ticket.account
                }
            }
            if (resolved != null) {
                resolved
            } else if (!isTicketActive(ticket)) {
                currentState()
            } else {
                try {
                    // The fetch is limited to 5000 ms.
                    val decision = withTimeout(5000L) { fetchDecision(ticket) }
                    coroutineContext.ensureActive()
                    if (!applyDecision(ticket, decision)) {
                        currentState()
                    } else {
                        persistPolicy(decision)
                        decision.mobileAccessState
                    }
                } catch (e: TimeoutCancellationException) {
                    errorClass = "TimeoutCancellationException"
                    val fallback = fallbackDecision()
                    if (isTicketActive(ticket)) {
                        applyDecision(ticket, fallback, true)
                    }
                    fallback.mobileAccessState
                } catch (e: CancellationException) {
                    errorClass = e::class.simpleName ?: "CancellationException"
                    val fallback = fallbackDecision()
                    if (isTicketActive(ticket)) {
                        applyDecision(ticket, fallback, true)
                    }
                    // Rethrows if the caller itself was cancelled; otherwise, such as after
                    // "Policy owner changed", the latest state is returned.
                    coroutineContext.ensureActive()
                    currentState()
                } catch (e: Exception) {
                    errorClass = e::class.simpleName ?: "Exception"
                    val fallback = fallbackDecision()
                    if (isTicketActive(ticket)) {
                        // The status code lets 403 clear the snapshot and 429 back off a full
                        // minute.
                        applyDecision(ticket, fallback, true, (e as? UnexpectedStatusException)?.code)
                    }
                    fallback.mobileAccessState
                }
            }
        }
        logDecision(trigger, state, startedAt, errorClass)
        return state
    }

    fun currentOwner(): RemoteOwner? {
        val accountId = authSessionStore.currentSession?.user?.id ?: return null
        // Returns null without a user id; otherwise the owner combines account, policy key, base
        // URL and credential epoch.
        return RemoteOwner(accountId, currentPolicyKey(), apiClient.baseUrlProvider(), apiClient.currentEpoch())
    }

    // Publishes a cached or default decision before the network answer arrives.
    suspend fun seedFromCache(ticket: PolicyTicket, key: ArtifactPolicyKey): Boolean {
        // The memory cache is read under the lock, but the disk read suspends and so runs outside
        // it.
        val policy = synchronized(lock) { policyCache[key] } ?: loadCachedPolicy(key.toCapabilityPath())
        return synchronized(lock) {
            // The ticket may have gone stale during the disk read, so it is checked again before
            // anything is published.
            if (!isTicketCurrent(ticket, key)) {
                false
            } else {
                if (policy != null) {
                    policyCache[key] = policy
                }
                // Publishes only for a new key or while qbot is still unknown, so an already shown
                // decision for this key is not overwritten by an older cached one.
                if (cachedKey != key || qbotFlow.value == null) {
                    AppLogger.info(
                        "Nimbus.Auth",
                        "Sash mobile policy initial_source=" + (if (policy == null) "default" else "cache"),
                        null
                    )
                    publishDecision(
                        if (policy != null) {
                            decisionFromPolicy(policy, key)
                        } else {
                            RemoteCapabilitiesDecision(
                                MobileAccessState.Allowed,
                                ArtifactAccessMode.VIEW_AND_SHARE,
                                key,
                                true
                            )
                        },
                        ticket.account
                    )
                }
                true
            }
        }
    }

    fun setQteamOverride(owner: CacheGenerationKey, enabled: Boolean) {
        synchronized(lock) {
            // Ignored unless the owner matches the current session snapshot.
            if (authSessionStore.getSessionSnapshot()?.matches(owner) != true) return
            qteamOwner = if (enabled) owner else null
            val environment = apiClient.baseUrlProvider()
            qteamEnvironment = if (enabled) environment else null
            // Turning the override off restores the last policy value of qbot.
            qbotFlow.value = if (isQteamOverride()) true else qbotAllowed
            AppLogger.info("Nimbus.Auth", "qbot policy qteam_override=$enabled", null)
        }
    }

    // Records a fresh policy on success; on failure keeps the last one and backs off, up to a minute.
    fun updateRemotePolicy(policy: PolicyMode, failed: Boolean, statusCode: Int?) {
        val owner = currentOwner() ?: return
        val now = SystemClock.elapsedRealtime()
        // A snapshot for another owner is replaced by an Unknown one.
        val current = policySnapshot.value?.takeIf { it.owner == owner }
            ?: RemotePolicySnapshot(owner, PolicyMode.Unknown)
        val backoff = current.retryDelay
        val next = if (!failed && policy != PolicyMode.Unknown) {
            RemotePolicySnapshot(owner, policy, now)
        } else {
            // Example: retryDelay 4000 gives retryAt now + 4000 and a next delay of 8000, capped
            // at 60_000; a 429 always waits 60_000, and a 403 also clears the policy and last
            // success.
            val forbidden = statusCode == 403
            current.copy(
                policy = if (forbidden) PolicyMode.Unknown else current.policy,
                lastSuccess = if (forbidden) null else current.lastSuccess,
                retryAt = now + (if (statusCode == 429) 60_000L else backoff),
                retryDelay = (backoff * 2).coerceAtMost(60_000L)
            )
        }
        policySnapshot.value = next
    }
}
