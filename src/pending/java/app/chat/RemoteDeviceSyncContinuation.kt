package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun DeviceState.syncRemoteDevices(
    scope: CoroutineScope,
    forceRefresh: Boolean,
) {
    // Settings are fetched in parallel with deviceName(), either when the session can send or when
    // no device is loaded and no request is pending.
    val loadedSettingsDeferred =
        if (
            sessionState.isReadyToSend ||
            (
                device == null &&
                    shouldLoadSettings &&
                    sessionState.getPendingRequest() == null
                )
        ) {
            scope.async {
                remoteDeviceRepository.fetchRemoteDeviceSettings(
                    deviceId = deviceId,
                )
            }
        } else {
            null
        }
    syncSettings = loadedSettingsDeferred != null && sessionState.lifecycleState == null
    refreshing = true
    val loadedDevice = deviceName()
    // Returning here leaves the async fetch running and leaves refreshing set to true.
    if (!active || pairing) {
        return
    }
    sessionState.editable = if (loadedDevice.isLegacySharedLoopbackKey()) {
        false
    } else {
        loadedDevice.settingsAvailable
    }
    if (!sessionState.syncState) {
        syncSettings = false
    }
    // A refresh is deferred during saving or applying, or when local edits exist and the caller
    // did not force it, so a user's draft is not overwritten.
    if (syncSaving.value || sessionState.isApplying || (!forceRefresh && hasChanges)) {
        pendingRefresh = true
    } else {
        remoteDevice.value = loadedDevice
        deviceInfo(
            RemoteDeviceDraft(
                displayName = loadedDevice.displayName,
                icon = loadedDevice.icon,
                visibilityOverrides = loadedDevice.visibilityOverrides,
            ),
        )
        paired.value = false
        error(null)
        pendingRefresh = false
    }
    refreshing = false
    var loadedSettings = loadedSettingsDeferred?.await()
    while (true) {
        if (!active || pairing) {
            return
        }
        // If another sync was requested while the query ran, the prefetched settings may be stale,
        // so they are dropped and the query runs again with null.
        val wasRefreshing = syncing
        syncing = false
        if (wasRefreshing) {
            loadedSettings = null
        }
        sessionState.queryPolicy(json = loadedSettings)
        if (!syncing) {
            return
        }
        loadedSettings = null
    }
}
