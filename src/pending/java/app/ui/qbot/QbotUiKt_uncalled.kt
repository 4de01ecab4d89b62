// Functions that R8 merged into app/ui/qbot/QbotUiKt.kt that no file calls, over types no file declares (a
// remote-config payload parser: ConfigSet, ConfigEntry, and an ApiException with an int code); moved here line
// for line, out of the build.
@file:JvmName("QbotUiKtUncalled")
package app.ui.qbot

import app.model.NotificationEvent
import android.app.LocaleManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import androidx.compose.ui.autofill.ContentDataType
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.toLegacyClassName
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.spatial.RectManager
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.LocaleListCompat
import app.config.ConfigEntry
import app.config.ConfigSet
import app.credential.error.CredentialDomException
import app.credentials.DomError
import app.http.HeadersBuilder
import app.network.ApiException
import app.cytalio.autofillHints
import dispatch.EventDispatcher
import okhttp3.Headers
import tracing.TraceLog
import trigger.TriggerRegistry
import utsdk.UtSdk
import java.util.logging.Level
import java.util.logging.Logger

@Throws(ApiException::class)
fun asStringKeyedMap(value: Any?): Map<*, *> {
    // Every key must be a String; an empty map passes.
    if (value is Map<*, *> && value.keys.all { it is String }) {
        return value
    }
    throw ApiException(4)
}

@Throws(ApiException::class)
fun parseConfigs(map: Map<*, *>): ConfigSet {
    val configs = asStringKeyedMap(map["configs"])
    val byKey = configs.mapValues { (_, configValue) ->
        asStringKeyedMap(configValue).mapValues { (_, entryValue) ->
            val map3 = asStringKeyedMap(entryValue)
            // A present key whose value is null is accepted, but a missing "value" key is an
            // error.
            if (!map3.containsKey("value")) {
                throw ApiException(4)
            }
            val value = map3["value"]
            val rawRuleId: Any? = map3["ruleId"]
            var validatedRuleId: Long? = null
            if (rawRuleId != null) {
                if (rawRuleId !is Number) {
                    throw ApiException(4)
                }
                val ruleIdDouble = rawRuleId.toDouble()
                // the rule id must be a whole number within the exactly representable double range
                if (ruleIdDouble.isInfinite() || ruleIdDouble.isNaN() || ruleIdDouble < -9.007199254740991E15 ||
                    ruleIdDouble > 9.007199254740991E15 || ruleIdDouble != rawRuleId.toLong().toDouble()
                ) {
                    throw ApiException(4)
                }
                validatedRuleId = rawRuleId.toLong()
            }
            val rawScope = map3["scope"]
            if (rawScope != null && rawScope !is String) {
                throw ApiException(4)
            }
            ConfigEntry(value, validatedRuleId, rawScope as String?)
        }
    }
    // The etag is optional, but when present it must be a string.
    val etag = map["etag"]
    if (etag != null && etag !is String) {
        throw ApiException(4)
    }
    return ConfigSet(etag as String?, byKey)
}

// Further functions of QbotUiKt that no file calls: the voice binding source over another version of
// RemoteEnvironment, the notification event mapping (NotificationEvent, no file declares it) and the error-item action
// filter; moved here line for line.

fun buildSessionSource(t5: RemoteEnvironment?, gitHubSelections: List<GitHubRepositorySelection>): VoiceBindingSource? {
    val environment: RemoteEnvironment = t5 ?: return null
    val type = environment.type
    // A blank session id gives no source at all.
    val sessionId: String = environment.sessionId.trim().ifEmpty { null } ?: return null
    if (type == EnvironmentType.CLOUD) {
        // A cloud environment needs at least one repository selection.
        if (gitHubSelections.isNotEmpty()) {
            val bindings = gitHubSelections.mapNotNull { selection: GitHubRepositorySelection ->
                val repository = selection.repository
                val owner = repository.owner.login.trim().ifEmpty { null } ?: return@mapNotNull null
                val repo = repository.name.trim().ifEmpty { null } ?: return@mapNotNull null
                // The selected branch wins; a blank one falls back to the repository default
                // branch, and if that is blank too the selection is dropped.
                val branch = selection.branch?.name?.trim()?.ifEmpty { null }
                    ?: repository.defaultBranch.trim().ifEmpty { null } ?: return@mapNotNull null
                VoiceBindingRepository("https://github.com/" + owner + '/' + repo, branch, "git_repository")
            }
            // every selection must resolve to a repository binding
            if (bindings.size == gitHubSelections.size) {
                return VoiceSession(sessionId, bindings)
            }
        }
    } else {
        val workspace = environment.workspace
        // Only a ALNEVIO workspace sandbox uses the workspace path; every other case uses the
        // working directory.
        val resolution = if (type == EnvironmentType.ALNEVIO && environment.sandboxKind == SandboxKind.WORKSPACE && workspace != null)
            workspace.path
        else environment.workingDirectory()
        val cwd = resolution?.trim()?.ifEmpty { null }
        if (cwd != null) {
            val source = when (type) {
                EnvironmentType.IDE, EnvironmentType.EDITOR_AGENT, EnvironmentType.ALNEVIO -> "desktop"
                EnvironmentType.BRIDGE -> "cli"
                // This case cannot happen here because cloud is handled above, but the when must
                // cover it.
                EnvironmentType.CLOUD -> null
            }
            if (source != null) {
                return VoiceProject(source, sessionId, cwd)
            }
        }
    }
    return null
}

fun toAnalyticsEvent(event: NotificationEvent): NormalizedNotification {
    return NormalizedNotification(
        event.category.trim(),
        event.contentType.trim(),
        event.locale.trim().lowercase(Locale.US),
        event.region.trim().lowercase(Locale.US),
        event.content,
    )
}
