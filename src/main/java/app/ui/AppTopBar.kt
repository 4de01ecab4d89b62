package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The back control a top bar draws: the plain arrow, or the settings screens' chevron. */
enum class BackIcon(val glyph: IconGlyph) {
    Default(IconGlyph.ArrowLeftSLine),
    Settings(IconGlyph.ArrowLeftSLine),
}

/** Where a settings screen's back control leads: back within settings, or out of them. */
enum class TopBarNavigation(val backIcon: BackIcon) {
    Settings(BackIcon.Settings),
    Back(BackIcon.Default),
}

/** The background of the settings screens: the theme's page background. */
@Composable
fun settingsBackgroundColor(): Color = getThemeLocals().background

/**
 * A screen's top bar: a back control at the start, the title (at the start or centred) and the
 * screen's [actions] at the end.
 */
@Composable
fun AppTopBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    backIcon: BackIcon = BackIcon.Default,
    titleAlignment: TitleAlignment = TitleAlignment.Center,
    titleColor: Color = Color.Unspecified,
    backButtonTag: String = "nav.backButton",
    actions: (@Composable RowScope.() -> Unit)? = null,
) {
    val color = if (titleColor == Color.Unspecified) getThemeLocals().textPrimary else titleColor
    Box(modifier = modifier.fillMaxWidth().height(56.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = onBack,
                modifier = Modifier.size(48.dp).testTag(backButtonTag).semantics { contentDescription = backButtonTag },
            ) {
                drawGlyph(backIcon.glyph, 22.sp, color)
            }
            if (titleAlignment == TitleAlignment.Start) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f).padding(horizontal = 4.dp),
                    color = color,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            } else {
                Spacer(Modifier.weight(1f))
            }
            if (actions != null) actions()
        }
        if (titleAlignment == TitleAlignment.Center) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center).padding(horizontal = 64.dp),
                color = color,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** The top bar of a settings screen, on the settings background. */
@Composable
fun SettingsTopBar(
    title: String,
    onBack: () -> Unit,
    navigation: TopBarNavigation = TopBarNavigation.Settings,
    actions: (@Composable RowScope.() -> Unit)? = null,
    backButtonTag: String = "nav.backButton",
) {
    AppTopBar(
        title = title,
        onBack = onBack,
        modifier = Modifier.background(settingsBackgroundColor()),
        backIcon = navigation.backIcon,
        backButtonTag = backButtonTag,
        actions = actions,
    )
}
