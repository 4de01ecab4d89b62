package app.settings

/** The stored settings as the legacy device upgrade's acknowledgement reads them (UpgradeAckHandler). */
data class SettingsSnapshot(
    val upgradeGuideAcknowledged: Boolean,
)
