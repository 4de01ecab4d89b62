/*
 * Gathers static helpers for navigation screens: small Compose pieces (a tappable row, a labeled
 * action, colors that follow the dark or light theme), toasts and a save-failure notice, link
 * opening, merging a model preference update into a model entry, checks on file names and keys,
 * and SHA-256 keys for sync cursors. The helpers live in the companion with @JvmStatic, so Java
 * callers reach them as Navigation.method. The volatile companion fields are the only shared
 * state. showToast reads toastHandler on every call, so setting or clearing it changes where later
 * toasts go.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package network.protocol

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.localizedString
import androidx.compose.material3.Text
import app.chat.ui.ToastHandler
import app.ui.PrimaryColors
import app.ui.SecondaryColors
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import java.util.concurrent.ConcurrentHashMap
import model.CursorKeys
import model.SyncCursor
import model.anchor
import java.security.MessageDigest
import app.model.ConnectionStatus2 as ConnectionState
import app.model.AvailableModel as ModelEntry
import app.model.EnvironmentModelPreferenceResult as ModelSettingsUpdate
import app.model.EnvironmentType as ProviderKind
import app.model.RemoteEnvironment as ServerState

public abstract class Navigation {

    public constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    public constructor(flags: Int)


    companion object {
        /**
         * A navigation row (ActionRunner kind 0 restarts it, in the Java call form): [label], tappable
         * to [onClick]; [position] is its place in the list, named in its test tag (a guess from its arguments).
         */
        @kotlin.jvm.JvmStatic
        public fun NavigationRow(position: Int, changed: Int, composer: androidx.compose.runtime.Composer, label: String, onClick: () -> Unit) =
            app.navigation.restartGroup(composer, 0x7f1a0c01, changed, app.cytalio.ActionRunner(position, label, onClick, changed)) {
                // Padding is applied after clickable, so the whole padded area takes taps. For
                // position 3 the tag is "navigation.row.3".
                Text(label, Modifier.fillMaxWidth().testTag("navigation.row.$position").clickable(role = Role.Button, onClick = onClick).padding(16.dp))
            }

        /**
         * A short notice that saving an artifact failed (ArtifactSaver's failure path); [tag] names
         * the conversation it was saved from and is only logged.
         */
        @kotlin.jvm.JvmStatic
        public fun showNotice(context: android.content.Context, tag: String) {
            // The log is written before the toast, so a failure is recorded even if the toast is
            // never seen.
            app.diagnostics.AppLogger.log(app.diagnostics.LogLevel.INFO, "Alnevio.State", "artifact_save_failed tag=$tag", null)
            android.widget.Toast.makeText(context, context.getString(com.alnevio.mobile.R.string.artifact_save_failed), android.widget.Toast.LENGTH_SHORT).show()
        }

        /** The instance in use; ClearStaticRefTask clears it. */
        @JvmField
        @Volatile
        public var instance: Navigation? = null
        @JvmField
        @Volatile
        public var isReady = false
        // When set, showToast passes messages here instead of showing a system Toast.
        @JvmField
        @Volatile
        public var toastHandler: ToastHandler? = null
        /** Told each text LambdaDispatcher2 kind 1 hands it; null when nothing listens. */
        @JvmField
        @Volatile
        public var listener: ((String) -> Unit)? = null

        // True only when all four hold. A model with null management counts as not configurable,
        // and an empty model list gives false.
        @kotlin.jvm.JvmStatic
        public fun hasVisibleTools(server: ServerState): Boolean =
            server.type == ProviderKind.ALNEVIO &&
                server.connectionStatus == ConnectionState.CONNECTED &&
                !server.disabled &&
                server.availableModels.any { state ->
                    state.management?.preferenceConfigurable == true
                }

        // Returns a copy whose management reflects only the keys present in config.applied with an
        // accepted type. Otherwise it returns the same server instance.
        @kotlin.jvm.JvmStatic
        public fun applyConfigUpdate(server: ModelEntry, config: ModelSettingsUpdate): ModelEntry {
            val current = server.management
            // Leaves the entry untouched when it has no management block or the update targets
            // another model.
            if (current == null || config.modelId != server.modelId) return server
            val body = config.applied
            // A visible value that is not a Boolean is ignored rather than failing.
            val visible = body["visible"] as? Boolean
            var updated = if (visible != null) current.copy(visible = visible) else current
            // The containsKey check lets an explicit null clear reasoningEffort, while an absent
            // key keeps it. Values of any other type are skipped.
            if (body.containsKey("reasoningEffort")) {
                val reasoning = body["reasoningEffort"]
                if (reasoning == null || reasoning is String) {
                    updated = updated.copy(reasoningEffort = reasoning as String?)
                }
            }
            if (body.containsKey("contextWindow")) {
                val context = body["contextWindow"]
                // Any Number is accepted and narrowed to Long; for example 8192.0 becomes 8192 and
                // 1.9 becomes 1.
                if (context == null || context is Number) {
                    updated = updated.copy(contextWindow = (context as Number?)?.toLong())
                }
            }
            // Returning the original instance when nothing changed lets callers detect a no-op by
            // identity.
            return if (updated == current) server else server.copy(management = updated)
        }

        // Alternates characters, starting with first. For example "ace" and "bd" give "abcde", and
        // two empty strings give "".
        @kotlin.jvm.JvmStatic
        public fun interleave(first: String, second: String): String {
            // first must be equal in length to second or exactly one longer. "ab" with "abc" gives
            // -1 and throws.
            if (first.length - second.length !in 0..1) {
                throw IllegalArgumentException("Invalid input received")
            }

            // Interleave characters
            val combinedLength: Int = first.length + second.length
            val result = StringBuilder(combinedLength)

            for (i in first.indices) {
                result.append(first[i])
                if (second.length > i) {
                    result.append(second[i])
                }
            }

            return result.toString()
        }


        // Uppercases, keeps only ASCII letters and digits, then cuts to six characters. For
        // example "ab-12 cd9" becomes "AB12CD9" and then "AB12CD". Input with none of these
        // characters yields "".
        @kotlin.jvm.JvmStatic
        public fun normalizeKey(value: String): String {
            return buildString {
                for (ch in value.uppercase()) {
                    if (ch in 'A'..'Z' || ch in '0'..'9') {
                        append(ch)
                    }
                }
            }.take(6)
        }

        // Returns the name with backslashes turned into slashes, or null. Subfolders are allowed,
        // so "logs\app.logcompr" gives "logs/app.logcompr". "/x.logcompr", "a//b.logcompr" and
        // "../x.logcompr" are all rejected.
        @kotlin.jvm.JvmStatic
        public fun sanitizeLogFileName(name: String): String? {
            val cleaned = name.trim().replace('\\', '/')
            if (cleaned.isEmpty() || cleaned.startsWith("/")) return null
            val segments = cleaned.split("/")
            if (segments.any { it.isEmpty() || it == "." || it == ".." }) return null
            return if (cleaned.endsWith(".logcompr")) cleaned else null
        }

        // Accepts only a single trimmed name with no separator. Any ".." substring is rejected,
        // even inside a name like "a..b".
        @kotlin.jvm.JvmStatic
        public fun sanitizeRelativePath(path: String?): String? {
            val cleaned = path?.trim() ?: return null
            if (cleaned.isEmpty()) return null
            if (cleaned.contains('/') || cleaned.contains('\\') || cleaned.contains("..")) return null
            return cleaned
        }

        // For turnless cursors, limit and itemLimit go into the resource string, so two cursors
        // that differ only in page size get different keys. The parent is left at its default.
        @kotlin.jvm.JvmStatic
        public fun buildSyncKey(cursor: SyncCursor): String =
            if (cursor.isTurnless) {
                buildCursorHash(
                    "turns:${cursor.limit}:${cursor.itemLimit}",
                    direction = cursor.recency(),
                    cursor = cursor.anchor(),
                )
            } else {
                buildCursorHash("items", direction = cursor.recency(), cursor = cursor.anchor())
            }
        /** [buildCursorHash] under the name the children page readers use. */
        @kotlin.jvm.JvmStatic
        public fun buildPath(resource: String, parent: String, direction: String, cursor: String): String =
            buildCursorHash(resource, parent, direction, cursor)

        // A fresh MessageDigest is made on every call, so no digest instance is shared between
        // callers. The result is always 64 lowercase hex characters, two per byte, with negative
        // bytes printed unsigned (for example -1 becomes "ff").
        @kotlin.jvm.JvmStatic
        public fun buildCursorHash(
            resource: String,
            parent: String = "",
            direction: String = "older",
            cursor: String = "",
        ): String {
            val digest = MessageDigest.getInstance("SHA-256")
            val canonical = CursorKeys.canonical(resource, parent, direction, cursor)
            return digest
                .digest(canonical.toByteArray())
                .joinToString(separator = "") { byte -> "%02x".format(byte) }
        }







        // The stored number is wrapped through Color's ULong constructor, which reads it as
        // Compose's packed color value.
        @kotlin.jvm.JvmStatic
        @Composable
        public fun getBorderColor(): Color {
            if (isDarkTheme()) {
                return Color(PrimaryColors.primary.toULong())
            } else {
                return Color(SecondaryColors.secondary.toULong())
            }
        }

        @kotlin.jvm.JvmStatic
        @Composable
        public fun getTitleColor(): Color {
            return getThemeLocals().textPrimary
        }

        @kotlin.jvm.JvmStatic
        @Composable
        public fun getHintColor(): Color {
            // Uses the "on" counterparts of the border colors: onPrimary in dark theme,
            // onSecondary in light.
            if (isDarkTheme()) {
                return Color(PrimaryColors.onPrimary.toULong())
            } else {
                return Color(SecondaryColors.onSecondary.toULong())
            }
        }

        @kotlin.jvm.JvmStatic
        public fun showToast(context: Context, message: String) {
            // Reading the volatile field once into a local means a concurrent clear cannot land
            // between the null check and the invoke.
            val handler = toastHandler
            if (handler == null) {
                android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
            } else {
                handler.invoke(message)
            }
        }

































        // label is a string resource id resolved through localizedString. description is used only
        // as the test tag, not as an accessibility description.
        @kotlin.jvm.JvmStatic
        @Composable
        public fun showLabeledAction(
            label: Int,
            description: String,
            callback: () -> Unit
        ) {
            Text(
                text = localizedString(label),
                modifier = Modifier
                    .testTag(description)
                    .clickable(role = Role.Button, onClick = callback)
                    .padding(12.dp),
                color = getThemeLocals().accent,
                fontSize = 14.sp,
            )
        }

        /**
         * Opens [target] (a link or an app's URI) in the app that handles it, preferring the app named
         * [packageName] (blank: any); false when no app can open it, so the caller shows its message instead
         * (ActionRunner).
         */
        @kotlin.jvm.JvmStatic
        public fun open(context: Context, target: String, packageName: String? = null): Boolean {
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(target))
            // With a package set, only that app can resolve the intent. If it is not installed,
            // the call fails and returns false instead of falling back to another app.
            if (!packageName.isNullOrBlank()) intent.setPackage(packageName)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise the platform throws.
            if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            // Uri.parse does not validate the target, so an unusable link shows up here as
            // ActivityNotFoundException. Both that and a SecurityException become false.
            return try {
                context.startActivity(intent)
                true
            } catch (error: android.content.ActivityNotFoundException) {
                false
            } catch (error: SecurityException) {
                false
            }
        }

    }
}
