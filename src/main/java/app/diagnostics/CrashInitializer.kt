/*
 * Turns on crash reporting at most once, then keeps the report headers and the SDK's user identity
 * in step with later device and account changes. `initialize` first checks consent, then returns
 * any cached state, then checks for missing config, and only then runs the SDK setup. Only the
 * outcome of that setup is stored in `initState`, so a refused consent or an incomplete config can
 * be retried on a later call. `updateDeviceId`, `startDeviceJob` and `startSessionJob` do nothing
 * unless that stored state is `CollectorEnabled`. The public entry points are `@Synchronized` on
 * this instance.
 */
package app.diagnostics

import app.account.CurrentUserProvider
import app.auth3.ReceiverActionFunction
import app.bridge.Function1Adapter
import app.chat.UiActionRunner
import app.config.Delayer
import app.model.AuthenticatedUser
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow

internal class CrashInitializer(
    internal val bridge: CrashSdkBridge,
    private val deviceIdSource: UiActionRunner,
    private val stateListener: Function1Adapter,
    private val userIdSource: CurrentUserProvider,
) {
    private val lock = ArrayDeque<Any>()
    /**
     * Null until a setup attempt finishes; after that it holds either `CollectorEnabled` or the
     * SDK-failure state, and every later `initialize` with consent returns it without retrying.
     */
    internal var initState: InitState? = null
    /**
     * The device id last sent as a header, so `updateDeviceId` can skip sending the same value
     * again.
     */
    private var deviceId: String? = null
    /**
     * The account id and name last sent to the SDK; "-1" stands for an anonymous user, as
     * `anonymousIfBlank` produces.
     */
    internal var userId: String? = null
    private var userName: String? = null
    private var dispatchJob: Job? = null
    private var collectJob: Job? = null

    @Synchronized
    fun initialize(
        delayer: Delayer,
        consent: Boolean,
        sliderDefaults: ReceiverActionFunction,
    ): InitState {
        // Consent is checked before the cache, so a call without consent reports disabled even
        // after an earlier setup succeeded, and that result is not stored.
        if (!consent) {
            val state = DisabledState(InitFailure.CONSENT_REQUIRED)
            stateListener(state)
            return state
        }
        initState?.let { return it }
        // Missing config is not cached, so a later call with complete config goes on to set up the
        // SDK.
        val missing = delayer.missingFields()
        if (missing.isNotEmpty()) {
            val state = DisabledState(InitFailure.MISSING_CONFIG, missing)
            stateListener(state)
            return state
        }
        val result: InitState = try {
            // A null user gives the anonymous id "-1" for both the name and the id below.
            val user = userIdSource() as AuthenticatedUser?
            val resolvedUserId = user?.name.anonymousIfBlank()
            bridge.configure(delayer, resolvedUserId)
            userName = resolvedUserId
            initUt(delayer)
            // Must run before any `addHeader`, because `addHeader` needs the manager that this
            // call creates and otherwise throws.
            bridge.initTCrash(delayer)
            delayer.buildInfo.toMetadataMap().forEach(bridge::addHeader)
            val resolvedId = user?.id.anonymousIfBlank()
            bridge.addHeader("userid", resolvedId)
            userId = resolvedId
            (deviceIdSource() as String).takeUnless { it.isBlank() }?.let { id ->
                bridge.addHeader("device_id", id)
                deviceId = id
            }
            // If there is no manager, this throws inside the try, so the catch below turns it into
            // the SDK-failure state.
            checkNotNull(bridge.crashManager).b()
            installCrashLogging(sliderDefaults)
            CollectorEnabled
        } catch (t: Throwable) {
            // Any Throwable, including Errors, ends setup here; only the exception's simple class
            // name is kept, and this state is cached with no retry.
            DisabledState(InitFailure.SDK_FAILURE, errorType = t::class.java.simpleName)
        }
        initState = result
        stateListener(result)
        return result
    }

    private fun initUt(delayer: Delayer) {
        // The analytics SDK starts only in the main process; other processes log a skip and still
        // go on to the crash SDK.
        if (delayer.processName != "com.alnevio.mobile") {
            AppLogger.logApp("[InternalCrash] ut_init status=skipped reason=secondary_process")
            return
        }
        val startedNanos = System.nanoTime()
        AppLogger.logApp("[InternalCrash] ut_init status=starting")
        try {
            bridge.initAnalytics(delayer)
            // Integer division truncates, for example 12,750,000 ns gives 12 ms.
            val elapsedMs = (System.nanoTime() - startedNanos) / 1_000_000
            AppLogger.logApp(
                "[InternalCrash] ut_init status=initialized elapsed_ms=$elapsedMs crash_handler=false auto_page_track=false",
            )
        } catch (failure: Throwable) {
            // An analytics failure is logged but not rethrown, so crash setup continues and can
            // still succeed.
            AppLogger.logger.logInfo(
                "Alnevio.App",
                "[InternalCrash] ut_init status=failed error_type=${failure::class.java.simpleName}",
                null,
            )
        }
    }

    @Synchronized
    fun updateDeviceId(value: String?): Boolean {
        // Returns false when the collector is off or the value is blank, and true when the value
        // is already current.
        if (initState != CollectorEnabled || value.isNullOrBlank()) return false
        if (deviceId == value) return true
        return try {
            bridge.addHeader("device_id", value)
            deviceId = value
            true
        } catch (e: Exception) {
            false
        }
    }

    @Synchronized
    fun startDeviceJob(scope: CoroutineScope, source: Flow<*>) {
        // Only one account collector runs at a time; a new one starts only after the previous job
        // is no longer active.
        if (initState != CollectorEnabled || collectJob?.isActive == true) return
        // UNDISPATCHED starts collecting on the caller's thread right away, up to its first
        // suspension.
        collectJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            source.distinctUntilChanged().collect { state ->
                val accountId = (state as? AccountState.HasLogin)?.account?.id.anonymousIfBlank()
                if (userId != accountId) {
                    bridge.addHeader("userid", accountId)
                    userId = accountId
                }
                val accountName = (state as? AccountState.HasLogin)?.account?.name.anonymousIfBlank()
                if (userName != accountName) {
                    // `setUserIdentity` rethrows on failure, so a failure here escapes `collect`
                    // and ends this job.
                    CrashSdkBridge.setUserIdentity(accountName)
                    userName = accountName
                }
            }
        }
    }

    @Synchronized
    fun startSessionJob(scope: CoroutineScope, source: Flow<*>) {
        if (initState != CollectorEnabled || dispatchJob?.isActive == true) return
        dispatchJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            source.distinctUntilChanged().collect {}
        }
    }

    private fun installCrashLogging(sliderDefaults: ReceiverActionFunction) {
        try {
            val crashManager = checkNotNull(bridge.crashManager)
            // The listener takes its snapshot when the crash happens, not at install time.
            crashManager.addJvmUncaughtCrashListener(CrashContextListener { sliderDefaults.snapshot() })
            val contextLine = "[InternalCrash] crash_log_context status=attached mode=snapshot_at_crash"
            AppLogger.logApp(contextLine)
        } catch (failure: Exception) {
            val message = "[InternalCrash] crash_log_context status=failed error_type=${failure::class.java.simpleName}"
            AppLogger.logger.logInfo("Alnevio.App", message, null)
        }
    }

    /**
     * For example, null, "" and "  " all become "-1", and "u42" stays "u42".
     */
    private fun String?.anonymousIfBlank(): String =
        if (isNullOrBlank()) "-1" else this!!

    /** The page routes of the page path the crash reports carry, oldest first (SessionTrackingCollector keeps the last 32). */
    internal val pageHistory: MutableList<String> = mutableListOf()

    /** The user name the crash SDK's identity holds, as SessionTrackingCollector names it. */
    internal var identity: String?
        get() = userName
        set(value) { userName = value }
}
