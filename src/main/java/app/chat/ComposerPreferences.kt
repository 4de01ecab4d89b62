/*
 * Stores per-user composer choices, a model id and per-backend permission modes, in one private
 * SharedPreferences file. The companion builds the keys: user and backend ids are trimmed and
 * Base64-encoded into key segments, and a blank id makes the key null, so the matching read or
 * write silently does nothing. Values are trimmed on write and again on read, and blank values are
 * neither stored nor returned. clearUser removes the user's model id, the bare permission_mode key
 * and every per-backend key under that user's prefix in a single edit.
 */
package app.chat

import android.content.Context
import android.util.Base64

class ComposerPreferences(context: Context) : ComposerPreferencesStore {

    companion object {
        fun encodeSegment(value: String): String? {
            // URL-safe Base64 output contains no '.', so an encoded segment cannot be mistaken for
            // the dots that separate key parts.
            val trimmed = value.trim().takeIf { it.isNotEmpty() } ?: return null
            // 11 = URL_SAFE | NO_WRAP | NO_PADDING
            return Base64.encodeToString(trimmed.toByteArray(Charsets.UTF_8), 11)
        }

        fun permissionModeKey(userId: String, backendId: String): String? {
            // User u and backend b give new_task.composer.<enc(u)>.permission_mode.<enc(b)>, which
            // falls under the prefix that clearUser scans.
            val encodedBackend = encodeSegment(backendId) ?: return null
            val base = prefKey(userId, "permission_mode") ?: return null
            return "$base.$encodedBackend"
        }

        fun prefKey(userId: String, suffix: String): String? {
            val encodedUser = encodeSegment(userId) ?: return null
            return "new_task.composer.$encodedUser.$suffix"
        }
    }

    private val prefs = context.applicationContext.getSharedPreferences(
        "new_task_composer_preferences",
        Context.MODE_PRIVATE
    )

    override fun clearUser(userID: String) {
        val encodedUser = encodeSegment(userID) ?: return
        // The trailing dot limits the match to per-backend keys; the bare permission_mode key is
        // removed explicitly above.
        val permissionPrefix = "new_task.composer.$encodedUser.permission_mode."
        // prefKey cannot return null here, because the same user id has already encoded
        // successfully.
        val editor = prefs.edit()
            .remove(
                prefKey(
                    userId = userID,
                    suffix = "model_id"
                )
            )
            .remove(
                prefKey(
                    userId = userID,
                    suffix = "permission_mode"
                )
            )
        // Matching keys are collected first and then removed through the editor, so every removal
        // commits together in the single apply.
        val list = ArrayList<String>()
        for (key in prefs.all.keys) {
            if (key.startsWith(permissionPrefix, false)) {
                list.add(key)
            }
        }
        for (key in list) {
            editor.remove(key)
        }
        editor.apply()
    }

    override fun setModelId(
        userId: String,
        modelId: String
    ) {
        val key = prefKey(
            userId = userId,
            suffix = "model_id"
        ) ?: return
        val trimmed = modelId.trim().takeIf { it.isNotEmpty() } ?: return
        prefs.edit().putString(key, trimmed).apply()
    }

    override fun setPermissionMode(
        userId: String,
        backendId: String,
        mode: String
    ) {
        val key = permissionModeKey(userId, backendId) ?: return
        val trimmed = mode.trim().takeIf { it.isNotEmpty() } ?: return
        prefs.edit().putString(key, trimmed).apply()
    }

    override fun getModelId(
        userId: String
    ): String? {
        val key = prefKey(
            userId = userId,
            suffix = "model_id"
        ) ?: return null
        val string = prefs.getString(key, null) ?: return null
        return string.trim().takeIf { it.isNotEmpty() }
    }

    override fun getPermissionMode(
        userId: String,
        backendId: String
    ): String? {
        val key = permissionModeKey(userId, backendId) ?: return null
        val string = prefs.getString(key, null) ?: return null
        return string.trim().takeIf { it.isNotEmpty() }
    }
}
