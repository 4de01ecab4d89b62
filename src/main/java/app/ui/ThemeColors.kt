package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

/** The palette ThemeLocals provides, its slots read as Colors (Kotlin composables read colours, Java callers the packed longs). */
@JvmInline
value class ThemeColors(val entry: CacheEntry) {
    val background: Color get() = Color(entry.background.toULong())
    val accent: Color get() = Color(entry.accent.toULong())
    val textPrimary: Color get() = Color(entry.textPrimary.toULong())
    val textSecondary: Color get() = Color(entry.textSecondary.toULong())
    val textTertiary: Color get() = Color(entry.textTertiary.toULong())
    val textDisabled: Color get() = Color(entry.textDisabled.toULong())
    val divider: Color get() = Color(entry.divider.toULong())
    val fill: Color get() = Color(entry.fill.toULong())
    val outline: Color get() = Color(entry.outline.toULong())
    val card: Color get() = Color(entry.card.toULong())
    val scrim: Color get() = Color(entry.scrim.toULong())
    val success: Color get() = Color(entry.success.toULong())
    val error: Color get() = Color(entry.error.toULong())
    val info: Color get() = Color(entry.info.toULong())
    val warning: Color get() = Color(entry.warning.toULong())
    val teal: Color get() = Color(entry.teal.toULong())
    val secondary: Color get() = Color(entry.secondary.toULong())
    val surfaceContainerHigh: Color get() = Color(entry.surfaceContainerHigh.toULong())
    val surface: Color get() = Color(entry.surface.toULong())
    val onPrimary: Color get() = Color(entry.onPrimary.toULong())
    /** Behind a user's initial where no avatar image is shown. */
    val avatarBackground: Color get() = Color(entry.surfaceContainerHigh.toULong())
    /** The brand colour, the accent slot. */
    val primary: Color get() = Color(entry.accent.toULong())
    /** A file's type glyph where its extension has no colour of its own. */
    val fileIcon: Color get() = Color(entry.textSecondary.toULong())
    /** A document's glyph where its format has no colour of its own. */
    val documentIcon: Color get() = Color(entry.textSecondary.toULong())
    /** Text that steps back beside the main choice (a dialog's deny option). */
    val textMuted: Color get() = Color(entry.textTertiary.toULong())
    /** Behind a dialog's option buttons. */
    val buttonBackground: Color get() = Color(entry.fill.toULong())
}

/** The current theme's palette, as ThemeLocals.getThemeLocals(composer) reads it for Java callers. */
@Composable
@ReadOnlyComposable
fun getThemeLocals(): ThemeColors = ThemeColors((ThemeLocals.compositionLocal as CompositionLocal<*>).current as CacheEntry)

/** Whether ThemedContent chose the dark theme, as ThemeSetup.isDarkTheme(composer) reads it for Java callers. */
@Composable
@ReadOnlyComposable
fun isDarkTheme(): Boolean = (ThemeSetup.LocalDarkTheme as CompositionLocal<*>).current as Boolean

/** The theme's surface colour for content, as ContentColors.surfaceColor(composer) gives it to Java callers. */
@Composable
fun surfaceColor(): Color = Color(ContentColors.surfaceColor(currentComposer).toULong())

/** The surface colour at 38% alpha for disabled content, as ContentColors.disabledColor gives it to Java callers. */
@Composable
fun disabledColor(): Color = Color(ContentColors.disabledColor(0, currentComposer).toULong())
