/*
 * Holds the Compose-observable state of one device-profile editor: the loaded device, the editable
 * draft (alias, icon, visibility overrides), and flags for refreshing, saving, errors and a stale
 * "paired" state. pair() saves the draft through the repository, then loads settings through the
 * settings editor when a sync can start. Afterwards it clears saving and calls refresh().
 * refreshDevices() lets only one refresh run at a time through a plain flag and loops when a retry
 * is asked for mid-flight. mergeDevice() reloads the device after a failed save and keeps the
 * local edits that differ. Each step re-checks current() after suspending, so once the editor is
 * inactive or out of scope it stops or drops results.
 */
package app.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.cache2.RemoteSessionTasks
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.DeviceSettings
import app.model.DeviceSettingsRequest
import app.model.DeviceSettingsSnapshot
import app.text.TextPresence
import com.alnevio.mobile.R
import com.alnevio.mobile.domain.entities.RemoteDevice
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.CancellationException

/**
 * The settings editor receives settingsRequest only when editable is true, so a read-only editor
 * never starts with a pending request.
 */
internal class DeviceState(
    internal val saveDevice: StoreLoadCoroutine,
    private val deviceRepository: RemoteSessionTasks,
    val deviceCache: StoreLoadCoroutine,
    suspendSave: DraftSaveContinuation,
    private val scope: AccountActions,
    val editable: Boolean,
    deviceSettings: DeviceSettings?,
    cacheUpdater: CacheEntryUpdater,
    auth: ComposerSuspendAction,
    settingsRequest: DeviceSettingsRequest?,
    cacheSync: CacheEntryUpdater,
) {
    /**
     * current() combines this flag with scope; while it is false, every method that checks
     * current() stops or discards its result.
     */
    var active = true
    /**
     * The editor gets ::current, so it follows the same liveness check as this class.
     */
    internal val editor = DeviceSettingsStore(
        { deviceCache() as DeviceSettingsSnapshot },
        suspendSave,
        ::current,
        if (editable) settingsRequest else null,
        cacheSync,
        auth,
        deviceSettings,
        cacheUpdater,
    )
    private var deviceState by mutableStateOf<RemoteDevice?>(null)
    private var deviceInfoState by mutableStateOf(
        DeviceProfileDraft(
            alias = "",
            icon = null,
            visibility = emptyMap(),
        )
    )
    private var refreshingState by mutableStateOf(false)
    private var savingState by mutableStateOf(false)
    private var errorState by mutableStateOf<Int?>(null)
    private var pairedState by mutableStateOf(false)
    /**
     * Set when a forced refresh is asked for during a save; refresh() runs it later, but only once
     * the draft has no unsaved changes.
     */
    internal var pendingRefresh = false
    private var retryPending = false
    /**
     * A plain guard against overlapping refreshes. It is separate from refreshingState, which
     * drives the UI and isBusy() and is set only for forced refreshes.
     */
    internal var refreshing = false
    private var saving = false
    /**
     * True at start only for an editable editor with no settings passed in. It is cleared when a
     * refresh finishes while current, is exposed as shouldLoadSettings, and is written by
     * setSaving() (not savingState).
     */
    private var startupArmed by mutableStateOf(editable && deviceSettings == null)

    val isRefreshing: Boolean
        get() = this.refreshingState

    val isSaving: Boolean
        get() = this.savingState

    val error: Int?
        get() = this.errorState

    val device: RemoteDevice?
        get() = this.deviceState

    val deviceInfo: DeviceProfileDraft
        get() = this.deviceInfoState

    val canSend: Boolean
        get() {
            // Sending is refused when inactive or busy, or when there is no device. It is also
            // refused when a device without a legacy hostname key has a blank display name, when
            // the paired flag is set, or when the editor has changes it cannot sync. Otherwise
            // there must be local changes or a sync that can start.
            return if (!this.current() || this.isBusy()) {
                false
            } else {
                val device = this.device
                if (device != null) {
                    if (!device.hasLegacyHostnameKey() && !TextPresence.isPresent(
                            this.deviceInfo.resolveDisplayName(
                                device
                            )
                        )
                    ) {
                        false
                    } else {
                        if (this.pairedState) {
                            return false
                        }
                        if (this.editor.hasPendingChanges() && !this.editor.canStartSync()) {
                            return false
                        }
                        return this.hasChanges() || this.editor.canStartSync()
                    }
                } else {
                    false
                }
            }
        }

    fun current(): Boolean {
        return this.active && this.scope.invoke() as Boolean
    }

    internal fun isBusy(): Boolean {
        return this.refreshingState || this.savingState || this.editor.isWriteLocked()
    }

    internal fun hasChanges(): Boolean {
        // Alias and icon are compared only for devices without a legacy hostname key, and
        // visibility only for devices with products. Example: draft alias "  Den " trims to "Den"
        // and differs from a null alias. A blank draft becomes null, so it matches a null alias
        // and counts as no change.
        val device = this.device ?: return false
        val draft = this.deviceInfoState
        if (!device.hasLegacyHostnameKey()) {
            val normalized = draft.resolveDisplayName(device).trim().toString()
            val normalizedAlias = normalized.ifEmpty { null }
            if (normalizedAlias != device.alias || draft.icon != device.icon) {
                return true
            }
        }
        if (device.hasProducts()) {
            return draft.visibility != device.mobileVisibilityOverrides
        }
        return false
    }

    suspend fun refresh() {
        if (!this.current() || this.isBusy()) {
            return
        }
        // Parsed as (pendingRefresh && !hasChanges()) || retryPending, so a deferred refresh waits
        // for unsaved edits, but a queued retry does not.
        if (this.pendingRefresh && !this.hasChanges() || this.retryPending) {
            this.refreshDevices()
        }
        if (this.editor.deferredQuery) {
            this.editor.queryPolicy(null)
        }
    }

    suspend fun pair(): Boolean {
        if (!this.canSend) {
            return false
        } else {
            // Draft and flags are captured before saving, so edits made while the save suspends
            // are not part of this save.
            val device = this.device ?: return false
            val draft = this.deviceInfo
            val changed = this.hasChanges()
            val settingsPending = this.editor.canStartSync()
            this.savingState = true
            this.errorState = null
            try {
                val saved = coroutineScope {
                    // With no profile changes this skips the repository and counts as saved, so a
                    // settings-only sync still runs.
                    val profileSaved = !changed || saveDeviceProfile(device, draft)
                    if (profileSaved && settingsPending) {
                        editor.loadSettings()
                    }
                    profileSaved
                }
                // Success needs the editor to be left with no pending request, not only a saved
                // profile.
                return this.current() && saved && this.editor.getPendingRequest() == null
            } finally {
                // Saving is cleared only while current; refresh() then runs any refresh deferred
                // while busy.
                if (this.current()) {
                    this.savingState = false
                    this.refresh()
                }
            }
        }
    }

    private suspend fun saveDeviceProfile(
        device: RemoteDevice,
        draft: DeviceProfileDraft,
    ): Boolean {
        try {
            // The result is applied only if the editor is still current when the call returns.
            val updated = this.deviceRepository.updateDeviceProfile(device, draft) as RemoteDevice
            if (!this.current()) {
                return false
            }
            this.deviceState = updated
            this.deviceInfoState = DeviceProfileDraft(
                alias = updated.displayName,
                icon = updated.icon,
                visibility = updated.mobileVisibilityOverrides,
            )
            this.pairedState = false
            return true
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            if (!this.current()) {
                return false
            } else {
                val message =
                    "device_profile_save_failed status=${ErrorMapper.errorCodeOf(ex)} type=${ex.javaClass.getSimpleName()}"
                AppLogger.log(LogLevel.INFO, "Relay.State", message)
                // A conflict reloads the device and keeps the local edits that still differ.
                return if (ErrorMapper.errorCodeOf(ex) == 409) {
                    this.mergeDevice(device, draft, true)
                } else if (ErrorMapper.errorCodeOf(ex) in 400..499 && ErrorMapper.errorCodeOf(ex) != 408) {
                    this.errorState = R.string.device_rename_failed
                    false
                } else {
                    this.mergeDevice(device, draft, false)
                }
            }
        }
    }

    suspend fun refreshDevices(force: Boolean = false, bumpQuery: Boolean = false) {
        if (this.current()) {
            if (bumpQuery) {
                // The token is bumped even when a refresh is already running, so the running query
                // is marked outdated.
                this.editor.queryToken = this.editor.queryToken + 1L
            }
            // While a refresh runs, only a call with bumpQuery queues a rerun; other concurrent
            // calls are dropped.
            if (this.refreshing) {
                if (bumpQuery) {
                    this.retryPending = true
                }
            } else if (!this.savingState || !force) {
                this.refreshing = true

                try {
                    // Runs again when another refresh was requested while this one was in flight.
                    do {
                        this.retryPending = false

                        var error: Exception? = null

                        try {
                            coroutineScope {
                                if (force) {
                                    setRefreshing(true)
                                }
                                // The device, then its settings (RemoteDeviceSyncContinuation).
                                syncRemoteDevices(this, force)
                            }
                        } catch (ex: CancellationException) {
                            throw ex
                        } catch (ex: Exception) {
                            error = ex
                        }

                        // No error is shown when a retry is queued, since the rerun's outcome
                        // replaces it.
                        if (error != null && this.current() && !this.retryPending) {
                            this.errorState = DeviceScreens.getErrorMessage(error)
                            val message =
                                "device_editor_refresh_failed type=${error.javaClass.getSimpleName()}"
                            AppLogger.log(LogLevel.INFO, "Relay.State", message)
                        }
                    } while (this.retryPending && this.current())
                } finally {
                    // The reentry guard is always reset, even on cancellation; UI state is reset
                    // only while current.
                    this.refreshing = false
                    if (this.current()) {
                        this.refreshingState = false
                        this.startupArmed = false
                    }

                }
            } else {
                this.pendingRefresh = true
            }
        }
    }

    suspend fun mergeDevice(
        device: RemoteDevice,
        draft: DeviceProfileDraft,
        force: Boolean,
    ): Boolean {
        try {
            val resolved = this.saveDevice.invoke() as RemoteDevice
            if (!this.current()) {
                return false
            } else {
                // The reloaded device always replaces deviceState. The draft is rebuilt from the
                // server copy only when matchesDeviceFilter accepts it and force is false.
                val successful = ChatHelpers.matchesDeviceFilter(device, draft, resolved)

                val mergedVisibility = resolved.mobileVisibilityOverrides
                val mergedIcon = resolved.icon
                val mergedAlias = resolved.displayName
                val localVisibility = draft.visibility
                val localIcon = draft.icon
                this.deviceState = resolved
                if (successful && !force) {
                    this.deviceInfoState = DeviceProfileDraft(
                        alias = mergedAlias,
                        icon = mergedIcon,
                        visibility = mergedVisibility,
                    )
                    this.errorState = null
                } else {
                    // Each field keeps the local value only if it differed from the device the
                    // save started from. Example: alias edited and icon untouched keeps the local
                    // alias and takes the server icon. The alias is compared with orEmpty(), so a
                    // null alias equals an empty name.
                    val aliasChanged = draft.resolveDisplayName(device) != device.alias.orEmpty()
                    val iconChanged = localIcon != device.icon
                    val visibilityChanged = localVisibility != device.mobileVisibilityOverrides
                    this.deviceInfoState = DeviceProfileDraft(
                        alias = if (aliasChanged) draft.alias else mergedAlias,
                        icon = if (iconChanged) localIcon else mergedIcon,
                        visibility = if (visibilityChanged) localVisibility else mergedVisibility,
                    )
                    this.pairedState = false
                    // The preview error is set here even though the draft was merged, because
                    // local edits remain unsaved.
                    this.errorState = R.string.device_rename_preview_failed
                }

                return successful && !force
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            // A failed reload sets the paired flag, which keeps canSend false until something
            // clears it.
            if (this.current()) {
                this.errorState = R.string.device_rename_preview_failed
                this.pairedState = true
            }

            return false
        }
    }

    /** The settings editor, as the device sync (syncRemoteDevices) names it. */
    internal val sessionState: DeviceSettingsStore
        get() = this.editor

    /** The settings editor, as the sheet's cleanup (CleanupAction kind 26) stops it. */
    internal val monitor: DeviceSettingsStore
        get() = this.editor

    /** Whether no settings are cached yet, so a sync with no device loaded fetches them. */
    internal val shouldLoadSettings: Boolean
        get() = this.startupArmed

    /** Whether the running sync fetched the settings beside the device. */
    internal var syncSettings = false

    /** Set when another settings query is asked for while the sync's query runs. */
    internal var syncing = false

    fun setDevice(device: RemoteDevice) {
        this.deviceState = device
    }

    fun setPaired(paired: Boolean) {
        this.pairedState = paired
    }

    fun setErrorResource(resolvedError: Int?) {
        this.errorState = resolvedError
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshingState = refreshing
    }

    fun setDeviceInfo(deviceInfo: DeviceProfileDraft) {
        this.deviceInfoState = deviceInfo
    }

    fun setSaving(saving: Boolean) {
        this.startupArmed = saving
    }

    companion object {
        /** Saves [draft] as [device]'s profile on [state] (the entry its suspend frame resumes). */
        @JvmStatic
        suspend fun saveDevice(state: DeviceState, device: RemoteDevice, draft: DeviceProfileDraft): Boolean =
            state.saveDeviceProfile(device, draft)
    }
}
