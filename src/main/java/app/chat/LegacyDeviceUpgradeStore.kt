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

/**
 * Stores that [signedIn]'s account acknowledged the legacy device upgrade (LegacyDeviceUpgradeAck), under the same
 * account-scoped key legacyDeviceUpgrade reads; true once written, false when the account id is blank or the write
 * fails.
 */
internal suspend fun removeStoredKey(store: app.preferences.UserPreferencesStore, signedIn: app.auth.SignedIn): Boolean {
    val accountId = signedIn.uid.trim()
    if (accountId.isEmpty()) return false
    val key = androidx.datastore.preferences.core.booleanPreferencesKey(
        "task_list.legacy_device_upgrade_acknowledged".buildScopedKey(accountId),
    )
    return try {
        store.dataStore.edit { it[key] = true }
        true
    } catch (error: java.io.IOException) {
        false
    }
}
