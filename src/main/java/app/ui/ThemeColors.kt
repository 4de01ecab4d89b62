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

    /** Text and icons over the benefits artwork of the navigation drawer (app/auth2/ComposeBlock kind 3). */
    val onArtwork: Color get() = Color(entry.onPrimary.toULong())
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
    /** A glyph at full emphasis (the primary text colour). */
    val iconPrimary: Color get() = Color(entry.textPrimary.toULong())
    /** A glyph that steps back (the secondary text colour). */
    val iconSecondary: Color get() = Color(entry.textSecondary.toULong())
    /** A glyph at the lowest emphasis (the tertiary text colour). */
    val iconTertiary: Color get() = Color(entry.textTertiary.toULong())
    /** A glyph drawn on an iconPrimary fill (the background colour). */
    val iconInverse: Color get() = Color(entry.background.toULong())
    /** Body text (the primary text colour). */
    val textColor: Color get() = Color(entry.textPrimary.toULong())
    /** The accent under the name chat's ComposeContentSlot reads it by ([accent]). */
    val accentColor: Color get() = accent
    /** Body text, as the chat helpers name it (the primary text colour). */
    val textNormal: Color get() = Color(entry.textPrimary.toULong())
    /** The primary text colour, as the realtime call screen reads it. */
    val text: Color get() = Color(entry.textPrimary.toULong())
    /** A hint's colour, as the automation list reads it. */
    val hintText: Color get() = Color(entry.textTertiary.toULong())
    /** A control's glyph (the secondary text colour). */
    val iconColor: Color get() = Color(entry.textSecondary.toULong())
    /** The fill behind an icon button (the top bar's back control). */
    val iconBackgroundColor: Color get() = Color(entry.fill.toULong())
    /** Behind a highlighted control (the fill slot). */
    val highlightBackground: Color get() = Color(entry.fill.toULong())
    /** Behind a progress indicator's filled part (the fill slot). */
    val track: Color get() = Color(entry.fill.toULong())
    /** A progress indicator (the accent slot). */
    val loaderColor: Color get() = Color(entry.accent.toULong())
    /** A page's background (the background slot). */
    val bgPrimary: Color get() = Color(entry.background.toULong())
    /** Error text (the error slot). */
    val errorColor: Color get() = Color(entry.error.toULong())
    /** A table's or card's border (the outline slot). */
    val border: Color get() = Color(entry.outline.toULong())
    /** Behind a table's header row (the fill slot). */
    val tableHeader: Color get() = Color(entry.fill.toULong())
    /** Content on an accent fill (the onPrimary slot). */
    val onAccent: Color get() = Color(entry.onPrimary.toULong())
    /** Behind an error banner (the error slot, tinted to 12%). */
    val errorBackground: Color get() = Color(entry.error.toULong()).copy(alpha = 0.12f)
    /** Text and glyphs on an error banner (the error slot). */
    val errorContent: Color get() = Color(entry.error.toULong())
    /** A filled button's background, as the legacy-upgrade drawer reads it (the primary text colour). */
    val buttonContainer: Color get() = Color(entry.textPrimary.toULong())
    /** Text on a filled button (the background slot). */
    val buttonContent: Color get() = Color(entry.background.toULong())
    /** A user message's bubble fill (EventParams.roleContainer; a guess: the fill slot). */
    val userBubble: Color get() = Color(entry.fill.toULong())
    /** A user message's bubble outline (EventParams.roleContainer; a guess: the divider slot). */
    val userBubbleBorder: Color get() = Color(entry.divider.toULong())
}

/** The current theme's palette for Kotlin composables that read it as a composition local (`current`, `colors()`). */
object ThemePalette {
    val current: ThemeColors
        @Composable
        @ReadOnlyComposable
        get() = getThemeLocals()

    @Composable
    @ReadOnlyComposable
    fun colors(): ThemeColors = getThemeLocals()
}

/** The current theme's palette, as ThemeLocals.getThemeLocals(composer) reads it for Java callers. */
@Composable
@ReadOnlyComposable
fun getThemeLocals(): ThemeColors = ThemeColors((ThemeLocals.compositionLocal as CompositionLocal<*>).current as CacheEntry)

/** The current theme's palette under the name the composer's voice bar reads it by. */
val themeLocals: ThemeColors
    @JvmName("themeLocals")
    @Composable
    @ReadOnlyComposable
    get() = getThemeLocals()

/** Whether ThemedContent chose the dark theme, as ThemeSetup.isDarkTheme(composer) reads it for Java callers. */
@Composable
@ReadOnlyComposable
fun isDarkTheme(): Boolean = (ThemeSetup.LocalDarkTheme as CompositionLocal<*>).current as Boolean

/** The navigation drawer's sheet in the dark theme: the raised surface, set apart from the page behind the scrim. */
@Composable
@ReadOnlyComposable
fun darkDrawerColor(): Color = getThemeLocals().surfaceContainerHigh

/** The theme's surface colour for content, as ContentColors.surfaceColor(composer) gives it to Java callers. */
@Composable
fun surfaceColor(): Color = Color(ContentColors.surfaceColor(currentComposer).toULong())

/** The surface colour at 38% alpha for disabled content, as ContentColors.disabledColor gives it to Java callers. */
@Composable
fun disabledColor(): Color = Color(ContentColors.disabledColor(0, currentComposer).toULong())
