package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The colours the settings screens read, each one a slot of the current theme's palette (ThemeLocals).
 * The composable forms give Kotlin callers a Color; the forms taking a composer give Java callers the
 * packed long, as HeroDefaults does.
 */
object SettingsTheme {
    // ---- A device row's glyph colours (app.cytalio.QbotItemContent2 kind 2), Java call form ----
    /** An expanded row's glyph colour: the accent. */
    @JvmStatic
    fun expandedColor(composer: androidx.compose.runtime.Composer): Long = ThemeLocals.getThemeLocals(composer).accent

    /** A collapsed row's glyph colour: the secondary text colour, as [icon]. */
    @JvmStatic
    fun collapsedColor(composer: androidx.compose.runtime.Composer): Long = ThemeLocals.getThemeLocals(composer).textSecondary

    /** The whole palette of the current theme. */
    val colors: ThemeColors
        @Composable @ReadOnlyComposable get() = getThemeLocals()

    val background: Color
        @Composable @ReadOnlyComposable get() = getThemeLocals().background

    val surface: Color
        @Composable @ReadOnlyComposable get() = getThemeLocals().surface

    val text: Color
        @Composable @ReadOnlyComposable get() = getThemeLocals().textPrimary

    /** Icons use the secondary text colour, as HeroDefaults.getIconColor does. */
    val icon: Color
        @Composable @ReadOnlyComposable get() = getThemeLocals().textSecondary

    val border: Color
        @Composable @ReadOnlyComposable get() = getThemeLocals().outline

    val divider: Color
        @Composable @ReadOnlyComposable get() = getThemeLocals().divider

    /** The settings top bar's background in the dark theme: the page's own background. */
    @Composable
    @ReadOnlyComposable
    fun darkBackground(): Color = getThemeLocals().background

    /** The settings back button's ring in the dark theme: the button fill. */
    @Composable
    @ReadOnlyComposable
    fun darkIconTint(): Color = getThemeLocals().buttonBackground

    @Composable
    @ReadOnlyComposable
    fun textPrimary(): Color = getThemeLocals().textPrimary

    @Composable
    @ReadOnlyComposable
    fun primaryText(): Color = getThemeLocals().textPrimary

    @Composable
    @ReadOnlyComposable
    fun textColor(): Color = getThemeLocals().textPrimary

    @Composable
    @ReadOnlyComposable
    fun textSecondary(): Color = getThemeLocals().textSecondary

    @Composable
    @ReadOnlyComposable
    fun secondaryTextColor(): Color = getThemeLocals().textSecondary

    @Composable
    @ReadOnlyComposable
    fun textTertiary(): Color = getThemeLocals().textTertiary

    @Composable
    @ReadOnlyComposable
    fun divider(): Color = getThemeLocals().divider

    @Composable
    @ReadOnlyComposable
    fun dividerColor(): Color = getThemeLocals().divider

    @Composable
    @ReadOnlyComposable
    fun cardColor(): Color = getThemeLocals().card

    @Composable
    @ReadOnlyComposable
    fun cardBackground(): Color = getThemeLocals().card

    /** The icon colour for Java callers: the palette's secondary text slot, as HeroDefaults.getIconColor. */
    @JvmStatic
    fun getIconColor(composer: Composer): Long = ThemeLocals.getThemeLocals(composer).textSecondary

    /** The colour of content drawn on the settings background for Java callers: the primary text slot. */
    @JvmStatic
    fun contentColor(composer: Composer): Long = ThemeLocals.getThemeLocals(composer).textPrimary

    /** Text sizes of the settings screens: a row or card title, body text and a caption under it. */
    val titleFontSize: TextUnit = 16.sp

    val bodyFontSize: TextUnit = 14.sp

    val captionFontSize: TextUnit = 12.sp

    /** A settings note (a one-line badge): its text and line height. */
    val noteFontSize: TextUnit = 11.sp

    val noteLineHeight: TextUnit = 14.sp

    /** The corner radius of a note's badge and its padding around the text. */
    val small: Dp = 4.dp

    val settingsRowHorizontalPadding: Dp = 6.dp

    val settingsRowVerticalPadding: Dp = 2.dp

    /** A text button's label (the settings' test-notification button). */
    val labelFontSize: TextUnit = 14.sp
}

/** The background of the settings screens: the theme's page background. */
@Composable
fun settingsBackgroundColor(): Color = getThemeLocals().background
