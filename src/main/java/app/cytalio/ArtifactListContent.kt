/*
 * Draws one row of a lazy list, and its kind decides how the shared items, extra and callback
 * values are read. Kind 0 shows a tappable artifact card, kind 2 shows a device upgrade entry
 * followed by a divider, and any other kind throws. The casts assume the constructor arguments
 * match the kind and fail with ClassCastException otherwise.
 */
package app.cytalio

import app.ui.getThemeLocals
import android.webkit.MimeTypeMap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.account.PossibleLegacyDesktopDevice
import app.actions.ArtifactClickAction
import app.chat.DeviceUpgradeItem
import app.chat.LegacyDeviceUpgradePresentation
import app.ui.ThemeLocals
import com.alnevio.mobile.features.qbot.QbotArtifact
import java.time.Instant
import androidx.compose.foundation.lazy.LazyItemScope

internal class ArtifactListContent(
    private val items: List<Any?>,
    private val extra: Any?,
    private val callback: Any?,
    private val kind: Int,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val artifact = items[index] as QbotArtifact
                val telemetry = extra as TelemetryTracker
                val viewModel = callback as QbotConversationViewModel

                // For Report.PDF this gives pdf. A name with no dot, or one ending in a dot, gives
                // a blank string, so the extension is looked up from the content type instead, and
                // that lookup may yield null.
                val extFromName =
                    artifact.name
                        .substringAfterLast('.', "")
                        .lowercase()
                        .takeIf { it.isNotBlank() }
                        ?: MimeTypeMap.getSingleton()
                            .getExtensionFromMimeType(artifact.contentType)

                val fileUrl = artifact.thumbnail
                val testTag = "qbot.artifacts.row.${artifact.ref}"

                val rowModifier =
                    Modifier
                        .testTag(testTag)
                // Only the exact state "available" enables the click; any other value still
                // renders the card but ignores taps.
                val isRefAvailable = artifact.state == "available"

                // Keyed on all three inputs, so the click action is rebuilt only when one of them
                // changes across recompositions.
                val click = remember(telemetry, artifact, viewModel) {
                    ArtifactClickAction(telemetry, artifact, viewModel, 1)
                }

                val finalModifier =
                    rowModifier.clickable(
                        enabled = isRefAvailable,
                        role = Role.Button,
                        onClick = click
                    )

                renderArtifactCard(
                    title = artifact.name,
                    sourceLabel = extFromName,
                    thumbnail = fileUrl,
                    modifier = finalModifier
                )
            }
            2 -> {
                val device = items[index] as PossibleLegacyDesktopDevice
                DeviceUpgradeItem(
                    device = device,
                    now = extra as Instant
                )

                // With three devices lastIndex is 2, so dividers follow rows 0 and 1. The count
                // comes from the callback's devices list, not from items, so the two must line up.
                val callbackObj = callback as LegacyDeviceUpgradePresentation
                // Divider between rows, none after the last one.
                if (index < callbackObj.devices.lastIndex) {
                    HorizontalDivider(
                        Modifier.padding(start = 52.dp),
                        color = getThemeLocals().divider
                    )
                }
            }
            else -> throw IllegalArgumentException("ArtifactListContent kind $kind")
        }
    }
}
