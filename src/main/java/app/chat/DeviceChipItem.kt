/*
 * Carries what one device chip shows: its key and label, icon, linked environment ids, online and
 * bridge or quest flags, legacy-desktop migration data, and a nullable last-active time for
 * sorting.
 */
package app.chat

import app.account.PossibleLegacyDesktopDevice
import java.time.Instant

internal data class DeviceChipItem(
    val key: String,
    val label: String,
    val remoteDeviceID: String?,
    val effectiveIcon: String?,
    val environmentIds: List<String>,
    val online: Boolean,
    val reconnectPresentation: ViewMode,
    val hasQuestEnvironment: Boolean,
    val hasBridgeEnvironment: Boolean,
    val hasConnectedBridgeEnvironment: Boolean,
    val legacyMigrationCandidate: Boolean,
    val legacyDevices: List<PossibleLegacyDesktopDevice>,
    val lastActiveAtForSort: Instant?,
)
