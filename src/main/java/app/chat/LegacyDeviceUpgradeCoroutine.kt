package app.chat

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import app.auth.AuthState
import app.auth.SignedIn
import app.preferences.UserPreferencesStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Resets the legacy-upgrade state and, for a signed-in account, follows
 * whether that account has acknowledged the legacy device upgrade. A blank
 * account id counts as not acknowledged.
 */
private suspend fun legacyDeviceUpgrade(

    authState: AuthState,

    state: ChatViewModel,

    preferences: UserPreferencesStore,

) {

        // Reset first so a signed-out or new account never keeps the previous account's state.
        state.legacyUpgradeFlow.value = LegacyUpgradeState(false, false)

        val user = authState as? SignedIn ?: return

        val accountId = user.uid.trim()

        // A blank id after trimming yields a constant false instead of reading storage.
        val acknowledged: Flow<Boolean> = if (accountId.isEmpty()) {

            flowOf(false)

        } else {

            // The key is scoped per account, so each account acknowledges separately.
            val dedupeKey = booleanPreferencesKey(

                "task_list.legacy_device_upgrade_acknowledged".buildScopedKey(accountId),

            )

            // A read failure is treated as empty preferences, so it reports false rather than
            // ending the flow; repeats are dropped.
            preferences.dataStore.data

                .catch { emit(emptyPreferences()) }

                .map { it[dedupeKey] ?: false }

                .distinctUntilChanged()

        }

        // Suspends for as long as the flow runs.
        acknowledged.collect { state.onLegacyUpgradeAcknowledged(it) }

}

/**
 * The collector of the signed-in account (StateUpdateCoroutine collects the latest auth state with it):
 * each state runs [legacyDeviceUpgrade] for [state] over [preferences].
 */
internal class LegacyDeviceUpgradeCoroutine(
    private val state: ChatViewModel,
    private val preferences: UserPreferencesStore,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (AuthState) -> Unit {
    override suspend fun invoke(authState: AuthState) = legacyDeviceUpgrade(authState, state, preferences)
}
