/*
 * Drives the glasses-pairing QR screen by creating a pairing through the repository, showing its
 * ticket in the state, then polling it every second until it is claimed or leaves the pending
 * status. The create, poll and approve steps each take a request generation and recheck it, along
 * with isPresented, after each repository call and delay, so results for a superseded request or a
 * closed screen are dropped. A pending pairing is also held in cached, with the time it was shown,
 * so it can be reused. A claimed pairing is approved and, two seconds later, the state resets to
 * its default.
 */
package app.settings

import androidx.lifecycle.ViewModel
import app.diagnostics.AppLogger
import app.message.cache.Clock
import app.model.ClaimedStatus
import app.model.GlassesPairing
import app.session2.GlassesPairingApi
import com.alnevio.mobile.features.settings.DeviceRemoteConfigPayload
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Tag shared by every log line in this file.
 */
private const val TAG = "Lumora.Settings"
/**
 * Wait before each poll, so the first status fetch comes one second after the pairing is created.
 */
private const val PAIRING_POLL_DELAY_MS = 1000L
/**
 * How long the approved result stays on screen before the state is reset.
 */
private const val PAIRING_APPROVE_DISMISS_DELAY_MS = 2000L

internal class GlassesPairingViewModel(
    private val repository: GlassesPairingApi,
    private val clock: Clock,
) : ViewModel() {
    /**
     * Single source of UI state; isPresented here gates every update made by the async steps.
     */
    private val mutableState = kotlinx.coroutines.flow.MutableStateFlow(DevicePairingQRCodeUiState())
    val stateHolder: StateFlow<DevicePairingQRCodeUiState> = mutableState.asStateFlow()
    private var job: kotlinx.coroutines.Job? = null
    private var pollJob: kotlinx.coroutines.Job? = null
    private var pending: GlassesPairing? = null
    private var cached: CachedPairing? = null
    /**
     * Token compared with each call's requestGeneration; a call holding a different value discards
     * what it fetched.
     */
    private var generation: Int = 0
    /** The cached pairing kept for reuse while the screen is closed. */
    internal var pendingReuse: CachedPairing?
        get() = cached
        set(value) { cached = value }
    val uiState: StateFlow<DevicePairingQRCodeUiState> get() = stateHolder
    suspend fun createPairing(requestGeneration: Int) {
        try {
            AppLogger.info(TAG, "glasses_pairing_create_requested generation=$requestGeneration")
            val created = repository.listPairings()
            // A response for an older generation or a dismissed screen must not overwrite the
            // state, so it is cancelled on the server instead if still pending.
            if (isCurrentGeneration(requestGeneration) && mutableState.value.isPresented) {
                pending = created
                // The elapsedRealtime stamp is what elapsedSince later subtracts from to measure
                // display time.
                cached = CachedPairing(created, android.os.SystemClock.elapsedRealtime())
                mutableState.update {
                    it.copy(payload = DeviceRemoteConfigPayload(ticket = created.ticket), errorMessageResId = null)
                }
                AppLogger.info(TAG, "glasses_pairing_created status=${created.status.describe()}")
                // Polling runs in this same coroutine, so createPairing returns only once polling
                // ends.
                pollPairing(created, requestGeneration)
            } else {
                // The screen moved on while the request was in flight.
                cancelIfStale(created)
            }
        } catch (t: Throwable) {
            // Cancellation returns without setting an error.
            if (t is kotlinx.coroutines.CancellationException) return
            if (isCurrentGeneration(requestGeneration) && mutableState.value.isPresented) {
                AppLogger.error(TAG, "glasses_pairing_create_failed error=${t.javaClass.simpleName}")
                // Only the error resource changes; any payload already shown stays.
                mutableState.update { it.copy(errorMessageResId = t.pairingErrorKind().messageRes) }
            }
        }
    }

    suspend fun approvePairing(pairing: GlassesPairing, requestGeneration: Int) {
        val approved = repository.approvePairing(pairing.id)
        // A failure from the approve call is not caught here; when called from pollPairing it
        // reaches that method's catch.
        if (!isCurrentGeneration(requestGeneration) || !mutableState.value.isPresented) return
        pending = approved
        // Drops the cached entry and stops pollJob when its id matches this pairing.
        clearPending(pairing)
        mutableState.update { it.copy(errorMessageResId = null) }
        AppLogger.info(TAG, "glasses_pairing_approved status=${approved.status.describe()}")
        delay(PAIRING_APPROVE_DISMISS_DELAY_MS)
        // Rechecked because the screen may close, or a new request start, during the two-second
        // wait; then no reset happens.
        if (isCurrentGeneration(requestGeneration) && mutableState.value.isPresented) {
            mutableState.value = DevicePairingQRCodeUiState()
            pending = null
            job = null
        }
    }

    suspend fun cancelPairing(pairing: GlassesPairing) {
        try {
            repository.cancelPairing(pairing.id)
            AppLogger.info(TAG, "glasses_pairing_cancelled status=${pairing.status.describe()}")
        } catch (t: Throwable) {
            if (t is kotlinx.coroutines.CancellationException) return
            AppLogger.error(TAG, "glasses_pairing_cancel_failed error=${t.javaClass.simpleName}")
        }
    }

    /**
     * Only pending pairings are cleared and cancelled; claimed or ended ones are left alone.
     */
    private suspend fun cancelIfStale(pairing: GlassesPairing) {
        if (pairing.status.isPending()) {
            AppLogger.info(TAG, "glasses_pairing_cancel_stale status=${pairing.status.describe()}")
            clearPending(pairing)
            cancelPairing(pairing)
        }
    }

    /**
     * Matching is by id, so a refreshed copy of the same pairing clears it too.
     */
    internal fun clearPending(pairing: GlassesPairing) {
        if (cached?.pairing?.id == pairing.id) {
            cached = null
            pollJob?.cancel()
            pollJob = null
        }
    }

    fun elapsedSince(value: CachedPairing): Long {
        val elapsed = android.os.SystemClock.elapsedRealtime() - value.payloadDisplayedAtElapsedMs
        // Clamps to zero, e.g. a stamp of 5000 read at 4000 returns 0 rather than -1000.
        if (elapsed < 0L) return 0L
        return elapsed
    }

    private fun isCurrentGeneration(requestGeneration: Int): Boolean {
        return requestGeneration == generation
    }

    suspend fun pollPairing(created: GlassesPairing, requestGeneration: Int) {
        try {
            var active: GlassesPairing = created
            while (true) {
                if (!isCurrentGeneration(requestGeneration) || !mutableState.value.isPresented) return
                delay(PAIRING_POLL_DELAY_MS)
                // Checked again after the delay and after the fetch, since either may last long
                // enough for the screen to close.
                if (!isCurrentGeneration(requestGeneration)) return
                if (!mutableState.value.isPresented) return
                val refreshed = repository.getPairing(active.id)
                if (!isCurrentGeneration(requestGeneration)) return
                if (!mutableState.value.isPresented) return
                pending = refreshed
                // The cache tracks the latest copy while it stays pending and is dropped once it
                // leaves that status.
                cached?.let {
                    if (it.pairing.id == refreshed.id) {
                        if (refreshed.status.isPending()) {
                            cached = it.copy(pairing = refreshed)
                        } else {
                            clearPending(refreshed)
                        }
                    }
                }
                AppLogger.info(TAG, "glasses_pairing_polled status=${refreshed.status.describe()}")
                // A claimed pairing is approved and polling ends; approval errors fall into the
                // catch below.
                if (refreshed.status == ClaimedStatus.CLAIMED) {
                    approvePairing(refreshed, requestGeneration)
                    return
                }
                // Any other non-pending status ends polling without approval.
                if (!refreshed.status.isPending()) {
                    clearPending(refreshed)
                    return
                }
                active = refreshed
            }
        } catch (t: Throwable) {
            if (t is kotlinx.coroutines.CancellationException) return
            if (isCurrentGeneration(requestGeneration) && mutableState.value.isPresented) {
                AppLogger.error(TAG, "glasses_pairing_poll_failed error=${t.javaClass.simpleName}")
                // Polling has already stopped here, so the error stays until a new request.
                mutableState.update { it.copy(errorMessageResId = t.pairingErrorKind().messageRes) }
            }
        }
    }
}
