package app.core

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.chat.buildScopedKey
import app.preferences.UserPreferencesStore
import java.util.concurrent.CancellationException

/**
 * The legacy device upgrade's acknowledgements, under the name their writers use (StoredKeyRemover,
 * ChatViewModel.eventSink): [remove] records that the account [uid] acknowledged the upgrade, under
 * the per-account key that LegacyDeviceUpgradeCoroutine reads back.
 */
class EventTransformer(private val preferences: UserPreferencesStore) {
    /** True once the acknowledgement is stored; a failed write is false. */
    suspend fun remove(uid: String): Boolean = try {
        val key = booleanPreferencesKey("task_list.legacy_device_upgrade_acknowledged".buildScopedKey(uid.trim()))
        preferences.dataStore.edit { it[key] = true }
        true
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        false
    }
}
