/*
 * Persists the session list's home selection, per-mode sort choice and collapsed ids in an
 * encrypted store, under a key prefix built from the signed-in user's id. Each method first
 * resolves that prefix and does nothing, or returns null or empty, when no user is signed in. The
 * synchronized load and save methods run a migration that copies a selection from plain
 * SharedPreferences into the encrypted store and then deletes the old keys. A selection is stored
 * as JSON whose "selection" string carries scope, sort and flags.
 */
package app.chat

import android.content.Context
import android.content.SharedPreferences
import app.auth3.SignedIn
import app.auth3.AuthSessionManager
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogLevel
import app.sellerel.AgentUiUtils
import app.model.AllDevice
import app.model.CliDevice
import app.model.IdeDevice
import app.model.ScopeAll
import app.model.ScopeNone
import app.model.ScopeStateFallback
import app.model.ScopeStateOverride
import app.model.ScopeStatePreparing
import app.model.ScopeStateReadOnly
import app.model.ScopeStateWaiting
import app.model.SessionSort
import app.scopes.supportsDeviceSort
import org.json.JSONArray
import org.json.JSONObject
import dagger.internal.DelegateFactory

internal class SessionListPreferences(
    context: Context,
    private val store: EncryptedPrefsStore,
    private val currentUser: DelegateFactory<AuthSessionManager>,
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Synchronized on the instance, so migration and reads cannot interleave with
     * saveHomeSelection or loadCollapsedIds on the same object.
     */
    @Synchronized
    fun loadHomeSelection(): SessionListSelection? {
        val owner = scopePrefix() ?: return null
        migrateLegacyPrefs(owner)
        // Returns null when nothing is saved; a stored value that is not valid JSON or lacks
        // "selection" is logged and also yields null.
        val raw = store.get("$owner.home") ?: return null
        return runCatching {
            val obj = JSONObject(raw)
            // This return exits loadHomeSelection itself with null when parseTarget rejects the
            // stored selection string.
            val target = parseTarget(obj.getString("selection")) ?: return null
            // Empty deviceLabel or deviceKey strings become null, and the result goes through
            // normalizeSortOption just as encodeHomeSelection does before saving.
            normalizeSortOption(
                target.copy(
                    deviceLabel = obj.optString("deviceLabel").takeIf { it.isNotEmpty() },
                    deviceKey = obj.optString("deviceKey").takeIf { it.isNotEmpty() },
                    legacyMigrationCandidate = obj.optBoolean("legacyMigrationCandidate", false),
                ),
            )
        }.onFailure {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_preferences load=invalid", null)
        }.getOrNull()
    }

    /**
     * Reads the mode-specific key from sortKeyFor; a missing value or a name matching no
     * SessionSort entry gives null, and no migration or lock is involved.
     */
    fun loadSortMode(onlineOnly: Boolean): SessionSort? {
        val owner = scopePrefix() ?: return null
        return store.get(sortKeyFor(owner, onlineOnly))?.let { value ->
            SessionSort.entries.firstOrNull { it.name == value }
        }
    }

    private fun migrateLegacyPrefs(owner: String) {
        val legacyOwner = store.get(LEGACY_OWNER_KEY)
        // The first user to get here claims the legacy data by recording LEGACY_OWNER_KEY; any
        // other user returns at once, so only that owner can inherit the old selection.
        if (legacyOwner != null && legacyOwner != owner) return
        if (legacyOwner == null) {
            store.putCommit(LEGACY_OWNER_KEY, owner)
        }
        // The legacy keys are removed below, so later calls stop here and the copy and log run
        // only once.
        if (!prefs.contains("home_selection")) return

        val oldSelectionRaw = prefs.getString("home_selection", null)
        val oldSelection = oldSelectionRaw?.let { parseTarget(it) }
        // An existing encrypted selection is never overwritten; an unparseable old value is
        // dropped, yet the legacy keys are still cleared.
        if (oldSelection != null && store.get("$owner.home") == null) {
            store.putCommit(
                "$owner.home",
                encodeHomeSelection(
                    oldSelection.copy(
                        deviceLabel = prefs.getString("home_selection_device_label", null),
                        deviceKey = prefs.getString("home_selection_device_key", null),
                        legacyMigrationCandidate = prefs.getBoolean("home_selection_legacy_migration_candidate", false),
                    ),
                ),
            )
        }

        // Clear legacy keys
        prefs.edit()
            .remove("home_selection")
            .remove("home_selection_device_label")
            .remove("home_selection_device_key")
            .remove("home_selection_legacy_migration_candidate")
            .apply()
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "task_list_preferences migration=complete had_selection=${oldSelection != null}",
            null,
        )
    }

    private fun scopePrefix(): String? {
        // Yields null when the auth state is not SignedIn or the uid is blank, which turns every
        // public method into a no-op.
        val userId = (currentUser.get().stateView.value as? SignedIn)?.uid?.takeIf { it.isNotBlank() } ?: return null
        return AgentUiUtils.buildScopedKey(NAMESPACE, userId)
    }

    // --- Companion ---

    companion object {
        private const val PREFS = "session_list_prefs"
        private const val NAMESPACE = "session_list_preferences.v2"
        private const val LEGACY_OWNER_KEY = "$NAMESPACE.legacy_owner"

        /**
         * For example owner "p" gives "p.cloudSort" when onlineOnly is true and "p.deviceSort"
         * otherwise.
         */
        fun sortKeyFor(owner: String, onlineOnly: Boolean): String =
            "$owner.${if (onlineOnly) "cloudSort" else "deviceSort"}"

        /**
         * The selection string is a scope token, then "|" and the sort name, then "|voice" and
         * "|online" when those flags are set; a scope with no remote device, environments a and b
         * and online only gives "allDevice:a,b|NAME|online".
         */
        fun encodeHomeSelection(selection: SessionListSelection): String {
            val normalized = normalizeSortOption(selection)
            // Scopes with a remote device id encode that id, otherwise the comma-joined
            // environment ids, so an empty list gives a bare token such as "cliDevice:"; unmatched
            // scopes fall back to "all".
            val base = when (val s = normalized.scope) {
                is AllDevice -> s.remoteDeviceID?.let { "allRemoteDevice:$it" } ?: "allDevice:${s.environmentIds.joinToString(",")}"
                ScopeStateOverride -> "cloud"
                ScopeStateWaiting -> "editor_agent"
                ScopeStateFallback -> "cli"
                ScopeStateReadOnly -> "ide"
                ScopeAll -> "voice"
                ScopeNone -> "all"
                is IdeDevice -> (s.remoteDeviceId?.let { "ideRemoteDevice:$it" } ?: "ideDevice:${s.environmentIds.joinToString(",")}")
                is CliDevice -> (s.remoteDeviceID?.let { "cliRemoteDevice:$it" } ?: "cliDevice:${s.environmentIds.joinToString(",")}")
                is ScopeStatePreparing -> s.remoteDeviceId?.let { "editor_agentRemoteDevice:$it" } ?: "editor_agentDevice:${s.environmentIds.joinToString(",")}"
                else -> "all"
            }
            val suffix = buildString {
                append("|${normalized.sort.name}")
                if (normalized.voiceSelected) append("|voice")
                if (normalized.onlineOnly) append("|online")
            }
            return JSONObject().apply {
                put("selection", base + suffix)
                // A null label or key leaves the field out of the JSON; optString then returns an
                // empty string, which loadHomeSelection turns back into null.
                put("deviceLabel", normalized.deviceLabel)
                put("deviceKey", normalized.deviceKey)
                put("legacyMigrationCandidate", normalized.legacyMigrationCandidate)
            }.toString()
        }
    }

    @Synchronized
    fun loadCollapsedIds(): Set<String> {
        val owner = scopePrefix() ?: return emptySet()
        migrateLegacyPrefs(owner)
        // No saved data, invalid JSON or no signed-in user all yield an empty set.
        return store.get("$owner.collapsed")?.let { raw ->
            runCatching {
                val array = JSONArray(raw)
                (0 until minOf(array.length(), 256)).mapNotNull {
                    array.optString(it).ifBlank { null }?.let(::stripSortPrefix)
                }.toSet()
            }.onFailure {
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_preferences collapsed=invalid", null)
            }.getOrDefault(emptySet())
        } ?: emptySet()
    }

    @Synchronized
    fun saveHomeSelection(selection: SessionListSelection) {
        // A save is silently dropped when no user is signed in.
        val owner = scopePrefix() ?: return
        migrateLegacyPrefs(owner)
        store.put("$owner.home", encodeHomeSelection(selection))
        // The sort is also written under its mode key for the cloud scope, as cloudSort, or for
        // scopes supportsDeviceSort accepts, as deviceSort, so loadSortMode can restore it per
        // mode.
        if (selection.scope == ScopeStateOverride || supportsDeviceSort(selection.scope)) {
            store.put(sortKeyFor(owner, selection.scope == ScopeStateOverride), selection.sort.name)
        }
    }
}
