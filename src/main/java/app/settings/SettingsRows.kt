/*
 * Compose pieces for the settings screen: a clickable benefits row, a small tinted label, and a
 * back-navigation top bar. Each reads its colors from getThemeLocals() during composition and
 * branches on isDarkTheme() where the dark and light palettes differ. Glyph and text sizes all
 * pass through AgentUiUtils.packIntSize. The two overloads at the end take a changed-flags Int and
 * a Composer. They pass these, an id, and a DispatchAction or DispatchLambda to
 * app.navigation.restartGroup, whose lambda calls the plain composable.
 */
package app.settings

import app.ui.isDarkTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.ui.TopBarVariant
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.SettingsTheme
import app.ui.ThemeSetup
import app.ui.TopBar
import app.ui.getThemeLocals

/**
 * The default is null and the type is Any?, so readers must cast whatever a provider supplies.
 * Because the local is static, changing the provided value recomposes all content under the
 * provider.
 */
val LocalSettingsValue = staticCompositionLocalOf<Any?> { null }

@Composable
fun benefitsRow(subtitle: String?, onOpen: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .testTag("settings.benefitsRow")
            .clickable(role = Role.Button, onClick = onOpen),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(
            glyph = IconGlyph.GiftLine,
            size = AgentUiUtils.packIntSize(16),
            color = getThemeLocals().textPrimary,
        )
        // The string resource takes no format arguments, hence the empty spread array.
        Text(
            text = LocalizedStrings.getLocalizedString(
                R.string.settings_benefits_title,
                *arrayOf<Any?>(),
            ),
            modifier = Modifier.weight(1f),
            color = getThemeLocals().textPrimary,
            fontSize = AgentUiUtils.packIntSize(14),
            lineHeight = AgentUiUtils.packIntSize(20),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Title and subtitle each take weight 1f. With a subtitle they split the width left after
        // the glyphs equally; without one, the title fills it.
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.weight(1f),
                color = getThemeLocals().textSecondary,
                fontSize = AgentUiUtils.packIntSize(14),
                textAlign = TextAlign.End,
                lineHeight = AgentUiUtils.packIntSize(18),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The trailing arrow uses the secondary color like the subtitle, while the leading gift
        // glyph and the title use the primary color.
        drawGlyph(
            glyph = IconGlyph.ArrowRightSLine,
            size = AgentUiUtils.packIntSize(16),
            color = getThemeLocals().textSecondary,
        )
    }
}

@Composable
fun settingsLabel(text: String) {
    // Dark theme fills the label with the surface color and light theme with the fill color.
    val backgroundColor = if (isDarkTheme()) {
        getThemeLocals().surface
    } else {
        getThemeLocals().fill
    }
    Text(
        text = text,
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp),
        color = getThemeLocals().textPrimary,
        fontSize = AgentUiUtils.packIntSize(12),
        lineHeight = AgentUiUtils.packIntSize(18),
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
fun backButton(onBack: () -> Unit) {
    // In dark theme the bar and its icon backdrop colors come from SettingsTheme; in light theme
    // they come from the theme locals' surface and outline.
    val barBackground = if (isDarkTheme()) {
        app.ui.SettingsTheme.darkBackground()
    } else {
        getThemeLocals().surface
    }
    val barBorder = if (isDarkTheme()) {
        app.ui.SettingsTheme.darkIconTint()
    } else {
        getThemeLocals().outline
    }
    // The empty title leaves only the back control, tagged nav.backButton for lookup.
    TopBar(
        title = "",
        onBack = onBack,
        height = 68.dp,
        topPadding = 0.dp,
        variant = TopBarVariant.Home,
        backgroundColor = barBackground,
        iconBackgroundColor = barBorder,
        iconColor = getThemeLocals().textPrimary,
        navigationTag = "nav.backButton",
    )
}

// ---- The Java call form (changed flags and composer first) app.ui3.DispatchAction restarts ----
fun backButton(changed: Int, composer: androidx.compose.runtime.Composer, onBack: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a010a, changed, app.ui3.DispatchAction(changed, 10, onBack)) { backButton(onBack) }

// app.chat.ui.DispatchLambda's default kind, in the Java call form.
/** [settingsLabel] with the composer its Java restart lambda is handed. */
fun settingsLabel(changed: Int, composer: androidx.compose.runtime.Composer, text: String) =
    app.navigation.restartGroup(composer, 0x7f1a031a, changed, app.chat.ui.DispatchLambda(text, changed, 16)) { settingsLabel(text) }
