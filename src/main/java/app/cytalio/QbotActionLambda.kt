/*
 * A single function object whose branch, fixed at construction, selects one of many small
 * unrelated callbacks: qbot settings state reducers, key and field selectors for list items,
 * navigation-argument setup, semantics and drawing callbacks, a route builder and a byte-to-hex
 * formatter. Each call casts its one argument to the type its branch expects and returns a result,
 * or Unit for side-effect-only branches, so passing the wrong type throws ClassCastException.
 * Branches 15 to 19 and every unlisted branch share the string-argument setup in applyStringType,
 * while branches 25 and 27 share drawDashedBorder.
 */
package app.cytalio

import android.graphics.DashPathEffect
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.diagnostics.AppLogger
import app.model.IdeProject
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotTask

/**
 * branch is read on every invoke and never changes, so one instance always runs the same case;
 * values 0 to 28 pick their own case and any other value falls to the navigation-argument default.
 */
class QbotActionLambda(val branch: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        // Fetched on every call, although only the navigation-argument branches use it.
        val stringType = NavType.StringType
        when (branch) {
            0 -> {
                // Branches 0 to 3 each end a settings change: they clear changing and set
                // changeError to a string resource id. They differ only in that id and in whether
                // the profile must be refreshed, and copy keeps every other field of the state.
                val settings = o as QbotSettingsState
                return settings.copy(changing = false, changeError = 2131887618, profileNeedsRefresh = false)
            }
            1 -> {
                val settings = o as QbotSettingsState
                return settings.copy(changing = false, changeError = 2131887618, profileNeedsRefresh = true)
            }
            2 -> {
                val settings = o as QbotSettingsState
                return settings.copy(changing = false, changeError = 2131887588, profileNeedsRefresh = false)
            }
            3 -> {
                val settings = o as QbotSettingsState
                return settings.copy(changing = false, changeError = 2131887608, profileNeedsRefresh = true)
            }
            4 -> {
                // Records that the help screen opened, then returns a QbotDisposeResult built with
                // 1.
                AppLogger.instance.infoState("qbot_settings_help event=opened")
                return QbotDisposeResult(1)
            }
            5 -> {
                val receiver = o as SemanticsPropertyReceiver
                // With this flag, UI automation that looks up view resource ids can find the
                // Compose nodes tagged in this subtree.
                receiver.testTagsAsResourceId = true
                return Unit
            }
            6 -> {
                return Unit
            }
            7 -> {
                val task = o as QbotTask
                // QbotComposeLambda passes this branch to ListKeyLambda as the key selector for
                // its task rows, so every task's ticketId feeds the list keys.
                return task.ticketId
            }
            8 -> {
                val local = QbotItemComposables.quoteStateLocal
                return false
            }
            9 -> {
                return false
            }
            10 -> {
                val item = o as QbotItem
                // Selector for an item's order value.
                return item.itemOrder
            }
            11 -> {
                val item = o as QbotItem
                // Selector for an item's id.
                return item.itemId
            }
            12 -> {
                return null
            }
            13 -> {
                return Unit
            }
            14 -> {
                val project = o as IdeProject
                // Selects a project's path.
                return project.path
            }
            15 -> {
                // Branches 15 to 19 each declare a string navigation argument with an empty
                // default, so a route that omits the argument still resolves.
                applyStringType(o as NavArgumentBuilder, stringType)
                return Unit
            }
            16 -> {
                applyStringType(o as NavArgumentBuilder, stringType)
                return Unit
            }
            17 -> {
                applyStringType(o as NavArgumentBuilder, stringType)
                return Unit
            }
            18 -> {
                applyStringType(o as NavArgumentBuilder, stringType)
                return Unit
            }
            19 -> {
                applyStringType(o as NavArgumentBuilder, stringType)
                return Unit
            }
            20 -> {
                val value = o as Byte
                // %02x prints a byte as two lowercase hex digits, padded with a zero, and treats
                // negative bytes as unsigned: 10 gives "0a" and -1 gives "ff".
                return "%02x".format(value)
            }
            21 -> {
                return Unit
            }
            22 -> {
                return Unit
            }
            23 -> {
                return Unit
            }
            24 -> {
                return Unit
            }
            25 -> {
                (o as DrawScope).drawDashedBorder()
                return Unit
            }
            26 -> {
                // A null argument prints as zoomed=null.
                val message = "artifact-image event=zoom_state zoomed=${o as Boolean?}"
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                // Writes the zoom message through the logger's delegate, with no throwable
                // attached.
                AppLogger.delegate.write("Acme.App", message, null)
                return Unit
            }
            27 -> {
                (o as DrawScope).drawDashedBorder()
                return Unit
            }
            28 -> {
                val map = o as Map<*, *>
                // Each map value goes through toString, so a missing key gives the pair a null
                // value, and folderPath is cut to its first 512 characters, so a 600-character
                // path keeps 512.
                return ScopeUtils.buildRoute(
                    "artifacts",
                    Pair("sessionId", map["sessionId"]?.toString()),
                    Pair("allowCloudArtifactExemption", map["allowCloudArtifactExemption"]?.toString()),
                    Pair("folderPath", map["folderPath"]?.toString()?.take(512))
                )
            }
            else -> {
                applyStringType(o as NavArgumentBuilder, stringType)
                return Unit
            }
        }
    }
}

// Navigation argument of string type with an empty default value.
private fun applyStringType(builder: NavArgumentBuilder, type: NavType<*>) {
    builder.type = type
    builder.defaultValue = ""
}

// Dashed light-grey rounded outline around the drawn area.
private fun DrawScope.drawDashedBorder() {
    // At a density of 2.0 the stroke is 2 px wide.
    val strokeWidth = 1.dp.toPx()
    // The interval array repeats this length, so dashes and gaps are equally long, and phase 0
    // starts the pattern with a dash.
    val dash = 3.89.dp.toPx()
    val color = Color(0xFFDDDDDD)
    val corner = 16.dp.toPx()
    // Without topLeft or size, the rectangle spans the whole DrawScope from its origin, so the
    // outline follows the component's bounds, and the round cap rounds each dash end.
    drawRoundRect(
        color = color,
        cornerRadius = CornerRadius(corner, corner),
        style = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Round,
            pathEffect = DashPathEffect(floatArrayOf(dash, dash), 0.0f).toComposePathEffect(),
        ),
    )
}
