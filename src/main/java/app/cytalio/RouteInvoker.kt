/*
 * Bundles many small lambdas behind one class, with kind choosing which body runs on the single
 * argument. The bodies fall into groups: destroying a web view, setting Compose semantics,
 * declaring navigation argument types and defaults, building route strings from a parameter map
 * through ScopeUtils.buildRoute, reading a schedule id and updating settings state. Each body
 * first casts p1 to the type it expects, so passing the wrong type for a kind throws
 * ClassCastException.
 */
package app.cytalio

import app.voice.text.BridgeWebView
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotSchedule
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class RouteInvoker(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // A view that is not a BridgeWebView is left untouched, and only BridgeWebView
                // instances are destroyed.
                val webView = p1 as android.view.View
                if (webView is BridgeWebView) webView.destroy()
            }
            1 -> {}
            // Kinds 2, 3 and 4 only check the argument's type by casting it and then return Unit;
            // a mismatch throws.
            2 -> {
                p1 as QbotItem
            }
            3 -> {
                p1 as String
            }
            4 -> {
                p1 as SemanticsPropertyReceiver
            }
            5 -> {
                p1 as Offset
                // Kind 5 returns false for every offset, whatever its coordinates.
                return false
            }
            6 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Exposing test tags as resource ids lets UI automation find Compose nodes by
                // their tag.
                receiver.testTagsAsResourceId = true
            }
            7 -> {
                // This argument shape, a nullable string defaulting to null, recurs in kinds 8, 9,
                // 11, 19, 20, 23, 24 and 26, so a route that leaves the argument out still
                // matches.
                val builder = p1 as NavArgumentBuilder
                val argument = builder
                argument.type = NavType.StringType
                argument.nullable = true
                builder.defaultValue = null
                return Unit
            }
            8 -> {
                val builder = p1 as NavArgumentBuilder
                val argument = builder
                argument.type = NavType.StringType
                argument.nullable = true
                builder.defaultValue = null
                return Unit
            }
            9 -> {
                val builder = p1 as NavArgumentBuilder
                val argument = builder
                argument.type = NavType.StringType
                argument.nullable = true
                builder.defaultValue = null
                return Unit
            }
            10 -> {
                val builder = p1 as NavArgumentBuilder
                // Kinds 10 and 18 declare a boolean argument that is false when the route leaves
                // it out.
                val type = NavType.BoolType
                val argument = builder
                argument.type = type
                builder.defaultValue = false
                return Unit
            }
            11 -> {
                val builder = p1 as NavArgumentBuilder
                val argument = builder
                argument.type = NavType.StringType
                argument.nullable = true
                builder.defaultValue = null
                return Unit
            }
            12 -> {
                // Each value becomes text through toString(), and a missing key or a null value
                // passes null for that parameter to buildRoute.
                val params = p1 as Map<String, Any?>
                return ScopeUtils.buildRoute(
                    "qbot-conversation",
                    "bizId" to params["bizId"]?.toString(),
                    "botId" to params["botId"]?.toString()
                )
            }
            13 -> {
                val params = p1 as Map<String, Any?>
                return ScopeUtils.buildRoute(
                    "qbot-exchange",
                    "botId" to params["botId"]?.toString(),
                    "exchangeMessageId" to params["exchangeMessageId"]?.toString(),
                    "peerName" to params["peerName"]?.toString()
                )
            }
            14 -> {
                val params = p1 as Map<String, Any?>
                return ScopeUtils.buildRoute(
                    "qbot-settings",
                    "botId" to params["botId"]?.toString(),
                    "telemetrySource" to params["telemetrySource"]?.toString()
                )
            }
            15 -> {
                val params = p1 as Map<String, Any?>
                return ScopeUtils.buildRoute(
                    "qbot-task-detail",
                    "sessionId" to params["sessionId"]?.toString(),
                    "botId" to params["botId"]?.toString(),
                    "telemetryTaskId" to params["telemetryTaskId"]?.toString(),
                    "telemetrySource" to params["telemetrySource"]?.toString()
                )
            }
            16 -> {
                val params = p1 as Map<String, Any?>
                return ScopeUtils.buildRoute(
                    "qbot-artifacts",
                    "botId" to params["botId"]?.toString()
                )
            }
            17 -> {
                // The artifact name is cut to its first 4096 characters before it goes into the
                // route, while the other values pass at full length.
                val params = p1 as Map<String, Any?>
                return ScopeUtils.buildRoute(
                    "qbot-artifact-detail",
                    "resourceRef" to params["resourceRef"]?.toString(),
                    "imageGallery" to params["imageGallery"]?.toString(),
                    "byFileId" to params["byFileId"]?.toString(),
                    "reloadFile" to params["reloadFile"]?.toString(),
                    "artifactName" to params["artifactName"]?.toString()?.take(4096),
                    "artifactSize" to params["artifactSize"]?.toString(),
                    "botId" to params["botId"]?.toString(),
                    "attachmentBotId" to params["attachmentBotId"]?.toString(),
                    "attachmentOwner" to params["attachmentOwner"]?.toString()
                )
            }
            18 -> {
                val builder = p1 as NavArgumentBuilder
                val type = NavType.BoolType
                val argument = builder
                argument.type = type
                builder.defaultValue = false
                return Unit
            }
            19 -> {
                val builder = p1 as NavArgumentBuilder
                val argument = builder
                argument.type = NavType.StringType
                argument.nullable = true
                builder.defaultValue = null
                return Unit
            }
            20 -> {
                val builder = p1 as NavArgumentBuilder
                val argument = builder
                argument.type = NavType.StringType
                argument.nullable = true
                builder.defaultValue = null
                return Unit
            }
            21 -> {
                val builder = p1 as NavArgumentBuilder
                // Kinds 21, 22 and 25 set only the string type: the argument is neither nullable
                // nor given a default, so the route must supply it.
                val type = NavType.StringType
                val argument = builder
                argument.type = type
            }
            22 -> {
                val builder = p1 as NavArgumentBuilder
                val type = NavType.StringType
                val argument = builder
                argument.type = type
            }
            23 -> {
                val builder = p1 as NavArgumentBuilder
                val argument = builder
                argument.type = NavType.StringType
                argument.nullable = true
                builder.defaultValue = null
                return Unit
            }
            24 -> {
                val builder = p1 as NavArgumentBuilder
                val argument = builder
                argument.type = NavType.StringType
                argument.nullable = true
                builder.defaultValue = null
                return Unit
            }
            25 -> {
                val builder = p1 as NavArgumentBuilder
                val type = NavType.StringType
                val argument = builder
                argument.type = type
            }
            26 -> {
                val builder = p1 as NavArgumentBuilder
                val argument = builder
                argument.type = NavType.StringType
                argument.nullable = true
                builder.defaultValue = null
                return Unit
            }
            27 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                return Unit
            }
            28 -> {
                val schedule = p1 as QbotSchedule
                // Kind 28 returns the schedule's id instead of Unit.
                return schedule.id
            }
            else -> {
                // Any kind not matched above, including negative values and values above 28, is
                // treated as a settings update and returns a copy with changing cleared and
                // devicesNeedRefresh set.
                val state = p1 as QbotSettingsState
                return state.copy(changing = false, devicesNeedRefresh = true)
            }
        }
        // Kinds 0 to 4, 6, 21, 22 and 25 reach this line and return Unit.
        return Unit
    }
}
