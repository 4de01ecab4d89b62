/*
 * Reloads a DeviceState's remote device, fetching settings concurrently when needed, and applies
 * the device only if no local edits are pending. It then queries policy, repeating while syncing
 * is set again during a query.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.model.DeviceSettingsSnapshot
import com.alnevio.mobile.domain.entities.RemoteDevice

internal suspend fun DeviceState.syncRemoteDevices(
    scope: CoroutineScope,
    forceRefresh: Boolean,
) {
    val loadedSettingsDeferred =
        if (
            sessionState.isReadyToSend() ||
            (
                device == null &&
                    shouldLoadSettings &&
                    sessionState.getPendingRequest() == null
                )
        ) {
            scope.async {
                deviceCache() as DeviceSettingsSnapshot
            }
        } else {
            null
        }
    syncSettings = loadedSettingsDeferred != null && sessionState.getPolicyState() == null
    refreshing = true
    val loadedDevice = saveDevice.invoke() as RemoteDevice
    if (!active || isSaving) {
        return
    }
    // A legacy hostname key disables sync regardless of settingsAvailable.
    sessionState.setSyncEnabled(if (loadedDevice.hasLegacyHostnameKey()) {
        false
    } else {
        loadedDevice.settingsAvailable
    })
    if (!sessionState.isApplying()) {
        syncSettings = false
    }
    // Saving, editing or unsaved changes defer the loaded device through pendingRefresh;
    // forceRefresh overrides only the unsaved-changes check.
    if (isSaving || sessionState.isEditing() || (!forceRefresh && hasChanges())) {
        pendingRefresh = true
    } else {
        setDevice(loadedDevice)
        setDeviceInfo(
            DeviceProfileDraft(
                alias = loadedDevice.displayName,
                icon = loadedDevice.icon,
                visibility = loadedDevice.mobileVisibilityOverrides,
            ),
        )
        setPaired(false)
        setErrorResource(null)
        pendingRefresh = false
    }
    refreshing = false
    var loadedSettings = loadedSettingsDeferred?.await()
    while (true) {
        if (!active || isSaving) {
            return
        }
        // If syncing was raised meanwhile, the prefetched settings are treated as stale and the
        // query starts without them; the loop repeats whenever a query sets syncing again.
        val wasRefreshing = syncing
        syncing = false
        if (wasRefreshing) {
            loadedSettings = null
        }
        sessionState.queryPolicy(initial = loadedSettings)
        if (!syncing) {
            return
        }
        loadedSettings = null
    }
}
