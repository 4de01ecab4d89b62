package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The app's named colours, as appColors() gives them to composables. By default they come from the theme's palette
 * ([getThemeLocals]); a screen that recolours its content provides a copy through [LocalAppColors].
 */
data class AppPalette(
    val background: Color,
    val backgroundElevated: Color,
    val backgroundDeep: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val surfaceContainer: Color,
    val surfaceContainerHigh: Color,
    val card: Color,
    val cardVariant: Color,
    val fill: Color,
    val primary: Color,
    val onPrimary: Color,
    val accent: Color,
    val accentContainer: Color,
    val highlight: Color,
    val onHighlight: Color,
    val textPrimary: Color,
    val textBody: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val textTertiary: Color,
    val textSubtle: Color,
    val textDisabled: Color,
    val onSurfaceVariant: Color,
    val iconPrimary: Color,
    val iconSecondary: Color,
    val divider: Color,
    val outline: Color,
    val outlineVariant: Color,
    val stroke: Color,
    val grabber: Color,
    val shadow: Color,
    val floatingShadow: Color,
    val floatingBackground: Color,
    val drawerBackground: Color,
    val chipBackground: Color,
    val badgeBackground: Color,
    val badgeText: Color,
    val botBannerBackground: Color,
    val success: Color,
) {
    companion object {
        /** The named colours of one theme palette. */
        fun from(theme: ThemeColors): AppPalette {
            val entry = theme.entry
            return AppPalette(
                background = theme.background,
                backgroundElevated = theme.card,
                backgroundDeep = Color(entry.surfaceContainerLowest.toULong()),
                surface = theme.surface,
                surfaceVariant = theme.surfaceContainerHigh,
                surfaceContainer = Color(entry.surfaceContainerLow.toULong()),
                surfaceContainerHigh = theme.surfaceContainerHigh,
                card = theme.card,
                cardVariant = theme.fill,
                fill = theme.fill,
                primary = theme.accent,
                onPrimary = theme.onPrimary,
                accent = theme.accent,
                accentContainer = Color(entry.primaryContainer.toULong()),
                highlight = theme.accent,
                onHighlight = theme.onPrimary,
                textPrimary = theme.textPrimary,
                textBody = theme.textPrimary,
                textSecondary = theme.textSecondary,
                textMuted = theme.textSecondary,
                textTertiary = theme.textTertiary,
                textSubtle = theme.textTertiary,
                textDisabled = theme.textDisabled,
                onSurfaceVariant = theme.textSecondary,
                iconPrimary = theme.textPrimary,
                iconSecondary = theme.textSecondary,
                divider = theme.divider,
                outline = theme.outline,
                outlineVariant = theme.divider,
                stroke = theme.outline,
                grabber = theme.outline,
                shadow = Color.Black,
                floatingShadow = Color.Black.copy(alpha = 0.12f),
                floatingBackground = theme.card,
                drawerBackground = theme.background,
                chipBackground = theme.fill,
                badgeBackground = theme.fill,
                badgeText = theme.textSecondary,
                botBannerBackground = theme.card,
                success = theme.success,
            )
        }
    }
}

/** The colours a screen provides over the theme's; null where none is provided. */
val LocalAppColors: ProvidableCompositionLocal<AppPalette?> = staticCompositionLocalOf { null }

/** The app's named colours: the provided ones, else the current theme's. */
@Composable
@ReadOnlyComposable
fun appColors(): AppPalette = LocalAppColors.current ?: AppPalette.from(getThemeLocals())
