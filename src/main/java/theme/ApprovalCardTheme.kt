package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

/** The approval cards' header: a 16 sp glyph beside a 14 sp title, as the composer's status card draws them. */
val headerIconSize = 16.sp

val titleFontSize = 14.sp

/** Status text of a pending or approved card: the theme's accent. */
@Composable
@ReadOnlyComposable
fun accentText(): Color = getThemeLocals().accent

/** Status and error text of a rejected or failed card: the theme's error colour. */
@Composable
@ReadOnlyComposable
fun errorText(): Color = getThemeLocals().error

/** A card's 1 dp border: the theme's outline, as SettingsTheme.border. */
@Composable
@ReadOnlyComposable
fun cardBorder(): Color = getThemeLocals().outline

/** Header glyphs use the secondary text colour, as SettingsTheme.icon. */
@Composable
@ReadOnlyComposable
fun iconTint(): Color = getThemeLocals().textSecondary
