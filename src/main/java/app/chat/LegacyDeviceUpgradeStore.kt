package app.chat

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Preference file name is persisted; renaming loses existing acknowledgements.
 */
private val acknowledgementStore = preferencesDataStore("legacy_device_upgrade_acknowledgement")

private val Context.legacyDeviceUpgradeAcknowledgementDataStore by acknowledgementStore
