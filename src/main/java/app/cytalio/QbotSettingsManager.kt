/*
 * Holds the bot settings screen's state in a StateFlow and runs the coroutines that refresh its
 * profile and devices, restore a cached session and wait for a lifecycle change to settle. Each
 * launched job captures the current epoch, and cancelJobs and beginChange increment it.
 * isCurrentEpoch then tells a job that it was superseded or that the screen is hidden or
 * suspended. setResumed and release switch between active and suspended, and resuming calls
 * startSession again. Updates to a session go through applyUpdate, which runs them under that
 * session's lock.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.startup.AppScope
import app.session2.PipelineContinuation
import app.support.AppUtils
import app.time.ElapsedClock
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class QbotSettingsManager(
    internal val scope: AppScope,
    internal val service: QbotConnector,
    internal val readiness: () -> Boolean,
    private val fixedProfileId: String?
) {
    /**
     * The session the jobs work on. While it is null, startRefreshJob, startSyncJob and
     * requestReconnect do nothing and restoreFromCache proceeds; dismiss clears it.
     */
    internal var target: QbotSettingsRepository? = null
    /**
     * Incremented by cancelJobs and beginChange; jobs launched earlier then fail isCurrentEpoch.
     */
    internal var epoch = 0
    internal var startJob: Job? = null
    private var refreshJob: Job? = null
    private var syncJob: Job? = null
    internal var pendingJob: Job? = null
    private var active = false
    internal var reconnectJob: Job? = null
    /**
     * Shared end of the wait window: requestReconnect sets it, connectWithRetry reuses it and
     * clears it once the profile settles.
     */
    private var deadline: Long? = null
    internal var ready = false
    private val clock: () -> Long = ElapsedClock()
    internal val stateHolder = MutableStateFlow(QbotSettingsState())
    // The bot the screen was opened for, as the page's open (DisposableEffectHandler2) reads it.
    internal val profileId: String? get() = fixedProfileId
    val state = stateHolder.asStateFlow()

    fun startSession() {
        // Read before launching, so the retry is tied to the epoch as it stands now.
        val id = epoch
        if (state.value.active) {
            stateHolder.value = state.value.copy(loadingProfile = true, loadingDevices = true)
        }
        // UNDISPATCHED runs the lambda in the caller until its first suspension, so the retry has
        // started by the time startJob is assigned.
        startJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            ConnectRetryLambda(this@QbotSettingsManager, id)
        }
    }

    fun setResumed(value: Boolean) {
        // Ignored while hidden or when the flag is unchanged, so repeated calls neither cancel
        // work nor log twice.
        if (!state.value.visible || state.value.active == value) {
            return
        }
        cancelJobs()
        stateHolder.value = state.value.copy(
            active = value,
            loadingProfile = false,
            loadingDevices = false,
            changing = false,
            confirmingDisable = false,
            confirmingDelete = false,
            profileError = null,
            profileNeedsRefresh = true,
            devicesNeedRefresh = true
        )
        logEvent(if (value) "resume" else "suspend")
        if (value) startSession()
    }

    fun reset() {
        dismiss()
        stateHolder.value = QbotSettingsState()
    }

    fun resetSettings() {
        stateHolder.value = state.value.copy(confirmingDelete = false)
    }

    fun dismiss() {
        if (state.value.visible) {
            logEvent("dismiss")
        }
        cancelJobs()
        target = null
        deadline = null
        active = false
        ready = false
    }

    fun cancelJobs() {
        // pendingJob is not checked here, so cancelling only that job logs nothing; it is still
        // cancelled below.
        if (startJob?.isActive == true || refreshJob?.isActive == true ||
            syncJob?.isActive == true || reconnectJob?.isActive == true
        ) {
            logEvent("cancelled")
        }
        // Incremented before cancelling, so a job that still runs a step sees isCurrentEpoch fail.
        epoch++
        startJob?.cancel()
        refreshJob?.cancel()
        syncJob?.cancel()
        reconnectJob?.cancel()
        pendingJob?.cancel()
        startJob = null
        refreshJob = null
        syncJob = null
        reconnectJob = null
        pendingJob = null
    }

    suspend fun isReady(): Boolean =
        ready && target?.let { (it.store as QbotRepository2).loadLocalState() } == true

    fun beginChange() {
        // Stops the start, refresh and sync jobs but leaves reconnectJob and pendingJob running.
        // requestReconnect reads the new epoch right after this call.
        epoch++
        refreshJob?.cancel()
        syncJob?.cancel()
        startJob?.cancel()
        var r = state.value.copy(
            loadingProfile = false,
            loadingDevices = false,
            changing = true,
            devicesError = null,
            changeError = null,
            profileNeedsRefresh = true,
            devicesNeedRefresh = true
        )
        stateHolder.value = r
        logEvent("change_started")
    }

    fun requestReconnect(z: Boolean) {
        val n = target
        // Acts only with a session and a working profile, and only while readiness() is false.
        if (n != null && state.value.hasWorkingProfile() && !readiness()) {
            beginChange()
            val i1 = epoch
            // connectWithRetry picks up this 60-second window instead of opening its own.
            deadline = clock() + 60_000
            reconnectJob = scope.launch { ProfileLoadJob(this@QbotSettingsManager, n, i1, z) }
        }
    }

    fun startRefreshJob() {
        val n = target ?: return
        // A running refresh is kept, and loadingProfile is raised only when a job is actually
        // started.
        if (refreshJob?.isActive == true) return
        val i1 = epoch
        stateHolder.value = state.value.copy(loadingProfile = true)
        refreshJob = scope.launch { QbotProfileLoader(i1, this@QbotSettingsManager, n).run() }
    }

    fun startSyncJob() {
        val n = target ?: return
        if (syncJob?.isActive == true) return
        val i1 = epoch
        stateHolder.value = state.value.copy(loadingDevices = true)
        syncJob = scope.launch { ChangeWaitJob(this@QbotSettingsManager, n, i1).run() }
    }

    internal suspend fun loadDevices(
        n: QbotSettingsRepository,
        i1: Int
    ): Boolean {
        try {
            // Any failure other than cancellation falls through to the failure path; cancellation
            // is rethrown so the job stops.
            AppUtils.awaitWithTimeout { n.refreshEnvironments(QbotListUpdater(this@QbotSettingsManager, n, i1)) }

            try {
                logEvent("devices_loaded")
                return true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Treated like a failed load below.
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Treated like a failed load below.
        }
        // The failure is written into the session before logging, and false tells the caller the
        // devices did not load.
        applyUpdate(n, i1, RouteInvoker(29))
        logEvent("devices_failed")
        return false
    }

    internal suspend fun connectWithRetry(
        n: QbotSettingsRepository,
        i1: Int,
        r: WorkState?
    ) {
        // Without a window set by requestReconnect, a new 60-second one is opened and stored.
        val limit = deadline ?: (clock() + 60_000).also { deadline = it }
        var value = 2_000L
        while (isCurrentEpoch(i1) && clock() < limit) {
            try {
                val remaining = limit - clock()
                // Each attempt gets what is left of the window, kept between 1 ms and 15 s. With
                // 40 s left it may take 15 s; with 0.5 s left, 0.5 s.
                val connectionResult = withTimeout(remaining.coerceIn(1L, 15_000L)) {
                    QbotSyncCoroutine2(n).invoke(this) as com.alnevio.mobile.features.qbot.QbotControlProfile
                }

                applyUpdate(n, i1, ProfileUpdater(connectionResult, 1))
                // A profile with no transition has settled, so the window is cleared and the next
                // wait opens a new one.
                if (connectionResult.transition == null) {
                    deadline = null
                    // If a wanted state was given and the settled state differs, an extra update
                    // is applied before returning.
                    if (r != null && connectionResult.resolveState() != r) {
                        applyUpdate(n, i1, QbotActionLambda(0))
                    }

                    logEvent("lifecycle_confirmed")
                    return
                }
                value = 2_000
            } catch (e: CancellationException) {
                // Only the attempt's own timeout is retried; any other cancellation ends the loop.
                if (e !is TimeoutCancellationException) {
                    throw e
                }
                // If the job itself was cancelled together with the timeout, this throws instead
                // of retrying.
                coroutineContext.ensureActive()
                // Each failed attempt doubles the pause up to 10 s: 2 s, 4 s, 8 s, then 10 s.
                value = minOf(value * 2, 10_000L)
            } catch (e: Exception) {
                value = minOf(value * 2, 10_000L)
            }

            // The pause never runs past the window. With 8 s of backoff and 3 s left it sleeps 3
            // s, and it always sleeps at least 1 ms.
            delay(minOf(value, (limit - clock()).coerceAtLeast(1L)))
        }
        // Reached when the window runs out or the epoch is no longer current.
        applyUpdate(n, i1, QbotActionLambda(1))
        logEvent("lifecycle_unconfirmed")
    }

    /** [connectWithRetry] under the name its suspension frame calls it: waits for [session]'s bot to settle in [target]. */
    suspend fun syncControlProfile(session: QbotSettingsRepository, epoch: Int, target: WorkState?) =
        connectWithRetry(session, epoch, target)

    suspend fun restoreFromCache(i1: Int) {
        // A session that is already loaded takes precedence over the cache.
        if (target != null) return
        val cached = try {
            service.connect(fixedProfileId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logEvent("cache_read_failed")
            null
        }
        if (cached != null) {
            val source = cached.source
            // With a fixed bot id, a cached session for another bot is ignored; without a fixed
            // id, any cached session is taken.
            if (fixedProfileId == null || (source.store as QbotRepository2).botId == fixedProfileId) {
                source.withLock(DeferredAction(i1, this, cached, 8))
            }
        }
    }

    internal suspend fun applyUpdate(
        n: QbotSettingsRepository,
        i1: Int,
        r: Function1<*, *>
    ) {
        n.withLock(DeferredAction(this, i1, r, 9))
    }

    internal fun isCurrentEpoch(i1: Int): Boolean =
        i1 == epoch && state.value.visible && state.value.active

    internal fun logEvent(s: String) {
        // Without a profile the lifecycle logs as Unknown, and without an environment list the
        // count logs as 0.
        val lifecycle = state.value.profile?.resolveState() ?: WorkState.Unknown
        val key = state.value.environments?.size ?: 0
        val ntargetState = "qbot_settings event=$s lifecycle=$lifecycle count=$key epoch=$epoch target=none"
        AppLogger.log(LogLevel.INFO, "Corvid.State", ntargetState, null)
    }

    companion object {
        /** The settings refresh for [session] under [epoch] (the refresh job's QbotProfileLoader), as its frame names it. */
        @JvmStatic
        suspend fun refreshSettings(manager: QbotSettingsManager, session: QbotSettingsRepository?, epoch: Int) {
            // A null session ends the call without running the loader.
            QbotProfileLoader(epoch, manager, session ?: return).run()
        }
    }

    /**
     * The profile page was disposed (PageRefreshAction): the settings stop their work as when suspended, and keep
     * their state for the page's return.
     */
    fun release() {
        // Does nothing if the screen is hidden or already suspended, because setResumed returns
        // early then.
        setResumed(false)
    }
}
