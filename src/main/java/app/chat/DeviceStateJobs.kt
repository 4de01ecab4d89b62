package app.chat

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The device sheet's jobs that its click handler (LaunchActionLambda) launches on the sheet's scope: kind 0 syncs
// the device after an edit (a refresh, as DeviceScreens.run), kind 1 retries a failed load (a forced reload of the
// devices, as the sheet's reload button), any other kind refreshes the devices with the defaults
// (DelayedRefreshRunner). The completion argument is the one a coroutine body is built with; launch supplies its own.

/** Kind 0: the device refreshes after an edit (a refresh that waited for a save then runs). */
internal class SessionSyncJob(private val state: DeviceState, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.refresh()
    }
}

/** Kind 1: a failed load tried again, the devices reloaded even while one is loading. */
internal class SessionRetryContinuation(private val state: DeviceState, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.refreshDevices(force = true)
    }
}
