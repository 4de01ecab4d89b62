package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.sellerel.AgentUiUtils
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/**
 * The rows of the composer's permission mode list (ModeListComposable): one mode each, with its icon and label and a
 * check mark on the selected one; a tap runs [onClick] while the list is enabled.
 */
internal object ComposerModeRows {
    /** A mode as the Alnevio presentation names it (Ask, Auto, Full access). */
    @Composable
    fun PresentationModeRow(mode: AlnevioPermissionPresentation, selected: Boolean, enabled: Boolean, onClick: () -> Any?) {
        val transportMode = mode.transportMode.orEmpty()
        ModeRowContent(transportMode, ByteImageComposable.agentModeIcon(mode.kind), ByteImageComposable.agentModeLabel(transportMode), selected, enabled, onClick)
    }

    /** A mode as the session lists it, labelled from its own spelling. */
    @Composable
    fun ModeRow(mode: String, selected: Boolean, enabled: Boolean, onClick: () -> Any?) {
        ModeRowContent(mode, ByteImageComposable.modeIcon(mode), ByteImageComposable.modeLabel(mode), selected, enabled, onClick)
    }

    @Composable
    private fun ModeRowContent(mode: String, icon: IconGlyph, label: String, selected: Boolean, enabled: Boolean, onClick: () -> Any?) {
        val colors = getThemeLocals()
        Row(
            Modifier.fillMaxWidth()
                .testTag("composer.modeRow.$mode")
                .semantics { this.selected = selected }
                .clickable(enabled = enabled, role = Role.Button) { onClick() }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            drawGlyph(icon, AgentUiUtils.textUnit(20), if (icon == IconGlyph.AlertLine) colors.error else colors.iconSecondary)
            Spacer(Modifier.width(12.dp))
            Text(label, Modifier.weight(1f), color = colors.textPrimary)
            if (selected) drawGlyph(IconGlyph.CheckLine, AgentUiUtils.textUnit(20), colors.textPrimary)
        }
    }
}
