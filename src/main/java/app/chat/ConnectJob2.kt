package app.chat

import androidx.compose.runtime.MutableState
import app.session2.RemoteDeviceRepository

/** Mirrors the repository's device updates into the UI state; never returns. */
private suspend fun connectJob2(deviceRepository: RemoteDeviceRepository,
    devices: MutableState<Any?>,
    connecting: MutableState<Any?>) {
    // Runs forever as long as the flow does not complete; it is cancelled only with its coroutine.
    deviceRepository.deviceUpdatesFlow.collect {
        devices.value = it.isDevicesReady
        connecting.value = it.isLoggedIn
    }
}
