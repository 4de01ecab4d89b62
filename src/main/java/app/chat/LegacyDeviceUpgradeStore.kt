package app.chat

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

/**
 * Preference file name is persisted; renaming loses existing acknowledgements.
 */
private val acknowledgementStore = preferencesDataStore("legacy_device_upgrade_acknowledgement")

private val Context.legacyDeviceUpgradeAcknowledgementDataStore by acknowledgementStore

/** This key scoped to [accountId], as AgentUiUtils.buildScopedKey scopes it. */
internal fun String.buildScopedKey(accountId: String): String = app.sellerel.AgentUiUtils.buildScopedKey(this, accountId)

/** The acknowledgements' store, as the legacy-upgrade watch (LegacyDeviceUpgradeCoroutine) reads it. */
internal fun legacyDeviceUpgradePreferences(context: Context): app.preferences.UserPreferencesStore =
    app.preferences.UserPreferencesStore(context.legacyDeviceUpgradeAcknowledgementDataStore)
