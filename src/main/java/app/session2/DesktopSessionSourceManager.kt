/*
 * Decides which EnvironmentType the current account uses by asking the server through
 * sessionFetcher, then caching and publishing the answer. resolveSource runs under mutex. It first
 * lets refreshOwner reset the in-memory cache when the account id changes. A sticky ALNEVIO
 * activation, or an IDE answer still inside cacheTtlMillis, then skips the fetch. A fetched answer
 * is stored per signed-in account in resolutionStore and set on stateFlow as confirmed. When the
 * fetch fails, the stored value is published unconfirmed, and the error is rethrown if none
 * exists.
 */
package app.session2

import app.account.ConfigProvider
import app.account.EnvironmentState
import app.auth.ActionObjectA
import app.auth.ActionObjectB
import app.auth.SignedIn
import app.coroutine.QbotSuspendLambda
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiClient
import app.feedback.PreferencesInitializer
import app.model.EnvironmentType
import app.navigation.DependencyProvider
import app.session.ConfigCallbacks
import app.data.LiveSessionPreferences as SourceResolutionStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import app.auth3.CacheGenerationKey
import java.util.concurrent.CancellationException

/**
 * Decides whether the signed-in account uses ALNEVIO or IDE, caches that per account and publishes
 * it on sourceFlow.
 */
class DesktopSessionSourceManager(
    apiClient: ApiClient,
    currentUserProvider: CurrentUserProvider,
    val resolutionStore: SourceResolutionStore,
) : ConfigProvider {
    /**
     * A true result means ALNEVIO and false means IDE. Any exception other than cancellation goes
     * to resolveServerUnavailableLocked.
     */
    val sessionFetcher: suspend () -> Boolean = { QbotSuspendLambda(apiClient, null, 13).invoke() as Boolean }

    val legacyDevicesLoader: suspend () -> MergedDeviceResult = apiClient::fetchLegacyDevices

    /**
     * With lastCheckedAt at 10000 and the clock at 14000, the gap of 4000 is under the limit and
     * IDE is reused without a fetch. At 15000 the gap equals the limit, so the server is asked
     * again.
     */
    val cacheTtlMillis: Long = 5000L

    val clock: DependencyProvider = DependencyProvider(19)

    val accountProvider: PreferencesInitializer<Any> = PreferencesInitializer(16, currentUserProvider)

    val tokenDecoder: ConfigCallbacks by lazy { ConfigCallbacks(17, currentUserProvider.get()) }

    val mutex: Mutex = Mutex()

    var cachedAccountId: String? = null

    var lastCheckedAt: Long? = null

    /**
     * Once true it stays true until refreshOwner sees a different account, so later calls return
     * ALNEVIO without fetching.
     */
    var activated = false

    val stateFlow: MutableStateFlow<EnvironmentState?> = MutableStateFlow(null)

    @get:JvmName("sourceFlowValue")
    val sourceFlow: StateFlow<EnvironmentState?> = stateFlow.asStateFlow()

    override suspend fun resolveSource(): EnvironmentType {
        // The lock is held across the network call, so concurrent callers wait and then reuse the
        // cache written by the first call instead of fetching again.
        mutex.lock()
        try {
            val accountChanged = refreshOwner()
            if (activated) {
                publishSource(EnvironmentType.ALNEVIO, true)
                return EnvironmentType.ALNEVIO
            }
            val checkedAt = lastCheckedAt
            if (checkedAt != null && clock.invoke() as Long - checkedAt < cacheTtlMillis) {
                publishSource(EnvironmentType.IDE, true)
                return EnvironmentType.IDE
            }

            val result: Boolean
            try {
                result = sessionFetcher.invoke()
            } catch (e: CancellationException) {
                throw e
            } catch (ce: Exception) {
                return resolveServerUnavailableLocked(ce)
            }

            // The owner changed while the request was in flight: publish the result without caching it.
            if (accountChanged != null && currentAccountId() != accountChanged) {
                AppLogger.log(LogLevel.INFO, "Corvane.State", "desktop_session_source status_discarded reason=owner_changed_in_flight enabled=$result")
                val source = if (result) EnvironmentType.ALNEVIO else EnvironmentType.IDE
                publishSource(source, false)
                return source
            }

            if (result) {
                activated = true
                // An activated account needs no IDE timestamp; the activated flag alone decides
                // later calls.
                lastCheckedAt = null
                persistSourceForCurrentAccount(EnvironmentType.ALNEVIO)
                publishSource(EnvironmentType.ALNEVIO, true)
                return EnvironmentType.ALNEVIO
            }

            lastCheckedAt = clock.invoke() as Long
            persistSourceForCurrentAccount(EnvironmentType.IDE)
            publishSource(EnvironmentType.IDE, true)
            return EnvironmentType.IDE
        } finally {
            mutex.unlock()
        }
    }

    override suspend fun loadLegacyDevices(): MergedDeviceResult {
        return legacyDevicesLoader.invoke()
    }

    override fun currentSource(): EnvironmentType? {
        val accountId = signedInAccountId() ?: return null
        return resolutionStore.findStoredEnum(accountId)
    }

    override fun getSourceFlow(): StateFlow<EnvironmentState?> {
        return sourceFlow
    }

    /**
     * Runs with the mutex already held by resolveSource. Without a stored value for the signed-in
     * account, the original fetch error reaches the caller.
     */
    fun resolveServerUnavailableLocked(cause: Exception): EnvironmentType {
        val persisted = currentSource()
        if (persisted == null) {
            throw cause
        }

        AppLogger.log(LogLevel.INFO, "Corvane.State", "desktop_session_source status_unavailable_using_persisted type=${persisted.name.lowercase()}")
        publishSource(persisted, false)
        return persisted
    }

    fun publishSource(source: EnvironmentType, confirmed: Boolean) {
        stateFlow.value = EnvironmentState(source, confirmed)
    }

    /**
     * Returns the current account id. When none can be derived it returns null and leaves the
     * cached state as it is.
     */
    fun refreshOwner(): String? {
        val accountId = currentAccountId() ?: return null

        if (accountId != cachedAccountId) {
            val previousActivated = activated
            val previousCacheAt = lastCheckedAt
            cachedAccountId = accountId
            activated = false
            lastCheckedAt = null
            if (previousActivated || previousCacheAt != null) {
                AppLogger.log(LogLevel.INFO, "Corvane.State", "desktop_session_source owner_changed discarded_activation=$previousActivated discarded_inactive_cache=${previousCacheAt != null}")
            }
        }

        return accountId
    }

    fun persistSourceForCurrentAccount(source: EnvironmentType) {
        val accountId = signedInAccountId() ?: return
        // Writing only on change means that repeated identical answers leave the store untouched.
        if (resolutionStore.findStoredEnum(accountId) != source) {
            resolutionStore.putStoredEnum(accountId, source)
        }
    }

    /**
     * Unlike signedInAccountId, this returns a fixed placeholder id in the ActionObjectA state, so
     * switching to that state also resets the cache. ActionObjectB yields null, and any other
     * state throws.
     */
    fun currentAccountId(): String? {
        val currentUser = accountProvider.invoke()
        if (currentUser is SignedIn) {
            return (tokenDecoder.invoke(currentUser.uid) as CacheGenerationKey?)?.userId
        } else if (currentUser == ActionObjectA) {
            return "<signed-out>"
        } else if (currentUser != ActionObjectB) {
            throw NoWhenBranchMatchedException()
        }
        return null
    }

    fun signedInAccountId(): String? {
        return (accountProvider.invoke() as? SignedIn)?.uid?.let { (tokenDecoder.invoke(it) as CacheGenerationKey?)?.userId }
    }
}
