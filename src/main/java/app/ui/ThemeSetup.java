/*
 * Builds the app's Material 3 theme once, when the class loads, and applies it to a composable
 * subtree. The static initializer turns the light and dark palette entries from ColorSchemes into
 * two ColorScheme objects and assembles one shared Typography. ThemedContent picks the scheme and
 * palette for the requested mode and syncs the system bar appearance with the window through
 * composition effects. It then provides the palette, the dark flag and a night-mode-adjusted
 * Configuration around ThemedContentBody. isDarkTheme reads the flag back for any composable
 * below.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import kotlin.Unit;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.Typography;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

public abstract class ThemeSetup {
    /**
     * A static local: changing the provided value recomposes the whole providing subtree rather
     * than tracking single readers. Its default comes from the ValueSupplier factory built just
     * before it.
     */
    public static final ProvidableCompositionLocal LocalDarkTheme;
    public static final ColorScheme lightColors;
    public static final ColorScheme darkColors;
    public static final Typography typography;

    static {
        app.session.ValueSupplier defaultFactory = new app.session.ValueSupplier(19);
        LocalDarkTheme = CompositionLocalKt.staticCompositionLocalOf(defaultFactory);
        CacheEntry light = ColorSchemes.LightScheme;
        long primary = light.accent;
        long onPrimary = light.onPrimary;
        long primaryContainer = light.primaryContainer;
        long secondary = light.secondary;
        // The dark entry is read this early because the light scheme's fifth argument is the dark
        // accent; the dark call puts the light accent in that same slot.
        CacheEntry dark = ColorSchemes.DarkScheme;
        long darkPrimary = dark.accent;
        long surfaceVariant = light.fill;
        long onSurface = light.textPrimary;
        long tertiary = light.teal;
        long tertiaryContainer = light.tertiaryContainer;
        long background = light.background;
        long surface = light.surface;
        long onSurfaceVariant = light.textSecondary;
        long inverseSurface = light.inverseSurface;
        long outline = light.outline;
        long outlineVariant = light.divider;
        long error = light.error;
        long errorContainer = light.errorContainer;
        long scrim = light.scrim;
        long surfaceContainerHigh = light.surfaceContainerHigh;
        long surfaceContainerLow = light.surfaceContainerLow;
        long surfaceContainerLowest = light.surfaceContainerLowest;
        long surfaceDim = light.surfaceDim;
        // The 36 arguments are positional, so adding or moving one shifts every later slot. In
        // this call onPrimary and textPrimary each fill five slots.
        lightColors = ThemeBuilders.colorScheme(primary, onPrimary, primaryContainer, secondary, darkPrimary, secondary, onPrimary, surfaceVariant, onSurface, tertiary, onPrimary, tertiaryContainer, onSurface, background, onSurface, surface, onSurface, surfaceVariant, onSurfaceVariant, primary, inverseSurface, onPrimary, error, onPrimary, errorContainer, onSurface, outline, outlineVariant,
                scrim, surface, surfaceVariant, surfaceContainerHigh, surfaceVariant, surfaceContainerLow, surfaceContainerLowest, surfaceDim);
        long darkOnPrimary = dark.onPrimary;
        long darkPrimaryContainer = dark.primaryContainer;
        long darkSecondary = dark.secondary;
        long darkSurfaceVariant = dark.fill;
        long darkOnSurface = dark.textPrimary;
        long darkTertiary = dark.teal;
        long darkTertiaryContainer = dark.tertiaryContainer;
        long darkBackground = dark.background;
        long darkSurface = dark.surface;
        long darkOnSurfaceVariant = dark.textSecondary;
        long darkInverseSurface = dark.inverseSurface;
        long darkOutline = dark.outline;
        long darkOutlineVariant = dark.divider;
        long darkError = dark.error;
        long darkErrorContainer = dark.errorContainer;
        long darkScrim = dark.scrim;
        long darkSurfaceContainerHigh = dark.surfaceContainerHigh;
        long darkSurfaceDim = dark.surfaceDim;
        long darkSurfaceContainerLow = dark.surfaceContainerLow;
        long darkSurfaceContainerLowest = dark.surfaceContainerLowest;
        // Follows the same pattern from the dark entry; its first 29 slots mirror the light call,
        // with the swapped accent in slot five.
        darkColors = ThemeBuilders.colorScheme(darkPrimary, darkOnPrimary, darkPrimaryContainer, darkSecondary, primary, darkSecondary, darkOnPrimary, darkSurfaceVariant, darkOnSurface, darkTertiary, darkOnPrimary, darkTertiaryContainer, darkOnSurface, darkBackground, darkOnSurface, darkSurface, darkOnSurface, darkSurfaceVariant, darkOnSurfaceVariant, darkPrimary, darkInverseSurface, darkOnPrimary, darkError,
                darkOnPrimary, darkErrorContainer, darkOnSurface, darkOutline, darkOutlineVariant, darkScrim, darkSurfaceContainerHigh, darkSurfaceDim, darkSurfaceContainerHigh, darkSurfaceVariant, darkSurfaceContainerLow, darkSurfaceContainerLowest, darkSurface);
        // Weights step down by role: bold for display, semibold for headline and titleLarge,
        // medium for titleMedium, titleSmall and the labels, and normal for body.
        FontWeight displayWeight = FontWeight.Companion.getBold();
        long displayLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(34);
        long displayLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(41);
        long displayLargeSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.25);
        // Arguments go in as size, weight, spacing and line height; displayLarge, for example, is
        // 34sp on a 41sp line with 0.25sp spacing.
        TextStyle displayLarge = ThemeBuilders.textStyle(displayLargeSize, displayWeight, displayLargeSpacing, displayLargeLineHeight);
        long displayMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(28);
        long displayMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(34);
        TextStyle displayMedium = ThemeBuilders.textStyle(displayMediumSize, displayWeight, 0L, displayMediumLineHeight);
        long displaySmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(24);
        long displaySmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(30);
        TextStyle displaySmall = ThemeBuilders.textStyle(displaySmallSize, displayWeight, 0L, displaySmallLineHeight);
        FontWeight headlineWeight = FontWeight.Companion.getSemiBold();
        long headlineLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(22);
        long headlineLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(28);
        TextStyle headlineLarge = ThemeBuilders.textStyle(headlineLargeSize, headlineWeight, 0L, headlineLargeLineHeight);
        long headlineMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(20);
        long headlineMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(26);
        TextStyle headlineMedium = ThemeBuilders.textStyle(headlineMediumSize, headlineWeight, 0L, headlineMediumLineHeight);
        long headlineSmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(17);
        long headlineSmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(22);
        TextStyle headlineSmall = ThemeBuilders.textStyle(headlineSmallSize, headlineWeight, 0L, headlineSmallLineHeight);
        long titleLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(17);
        long titleLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(22);
        TextStyle titleLarge = ThemeBuilders.textStyle(titleLargeSize, headlineWeight, 0L, titleLargeLineHeight);
        FontWeight labelWeight = FontWeight.Companion.getMedium();
        long titleMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(15);
        long titleMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(20);
        long titleMediumSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.15);
        TextStyle titleMedium = ThemeBuilders.textStyle(titleMediumSize, labelWeight, titleMediumSpacing, titleMediumLineHeight);
        long titleSmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(13);
        long titleSmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(18);
        long titleSmallSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.1);
        TextStyle titleSmall = ThemeBuilders.textStyle(titleSmallSize, labelWeight, titleSmallSpacing, titleSmallLineHeight);
        FontWeight bodyWeight = FontWeight.Companion.getNormal();
        long bodyLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(17);
        long bodyLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(24);
        long bodyLargeSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.5);
        TextStyle bodyLarge = ThemeBuilders.textStyle(bodyLargeSize, bodyWeight, bodyLargeSpacing, bodyLargeLineHeight);
        long bodyMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(15);
        long bodyMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(20);
        long bodyMediumSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.25);
        TextStyle bodyMedium = ThemeBuilders.textStyle(bodyMediumSize, bodyWeight, bodyMediumSpacing, bodyMediumLineHeight);
        long bodySmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(13);
        long bodySmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(18);
        long bodySmallSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.4);
        TextStyle bodySmall = ThemeBuilders.textStyle(bodySmallSize, bodyWeight, bodySmallSpacing, bodySmallLineHeight);
        long labelLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(15);
        long labelLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(20);
        long labelLargeSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.1);
        TextStyle labelLarge = ThemeBuilders.textStyle(labelLargeSize, labelWeight, labelLargeSpacing, labelLargeLineHeight);
        long labelMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(12);
        long labelMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(16);
        long labelMediumSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.5);
        TextStyle labelMedium = ThemeBuilders.textStyle(labelMediumSize, labelWeight, labelMediumSpacing, labelMediumLineHeight);
        long labelSmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(11);
        long labelSmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(16);
        long labelSmallSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.5);
        TextStyle labelSmall = ThemeBuilders.textStyle(labelSmallSize, labelWeight, labelSmallSpacing, labelSmallLineHeight);
        // The fifteen styles go into the Material 3 Typography constructor by position, from
        // display to label and from large to small within each group.
        typography = new Typography(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall);
    }

    /**
     * Composable entry point for the theme. changed and defaults are the call-site flag words. Bit
     * 1 of defaults (value 2) means useLightSystemBars was omitted, which makes both bar flags
     * true.
     */
    public static final void ThemedContent(boolean usingDarkTheme, boolean useLightSystemBars, boolean useLightNavigationBars, ComposableLambda content, Composer composer, int changed, int defaults) {
        composer.startRestartGroup(-242012087);
        // Each parameter has three bits, starting at bit 1. The dark flag's slot gains 4 when the
        // composer sees a new value and 2 when the value is the same.
        int dirty = changed | (composer.changed(usingDarkTheme) ? 4 : 2);
        int systemBarsDefault = defaults & 2;
        if (systemBarsDefault != 0) {
            // 0x30 fills the system-bars slot when the argument was omitted, so the skip test
            // below finds that slot's low bit set.
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            // Compared only when the caller left the slot empty; 32 means changed and 16 means
            // unchanged.
            dirty |= composer.changed(useLightSystemBars) ? 32 : 16;
        }
        // 0x80 is set without comparing the navigation-bars flag, so that flag alone never
        // prevents skipping.
        int dirtyWithNavigation = dirty | 0x80;
        // 0x493 picks out bit 0 and the low bit of each of the four slots (bits 1, 4, 7 and 10).
        // 1170 is 0x492, so skipping needs no forced run and all four low bits set. For example,
        // changed 0x400 with an unchanged dark flag and defaults 2 gives 0x400|2|0x30|0x80 =
        // 0x4B2, and 0x4B2 & 0x493 = 0x492.
        if ((dirtyWithNavigation & 0x493) == 1170 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            boolean forceInvalid = true;
            int checkedDirty;
            // If bit 0 of changed is set and the defaults are still valid, the default block is
            // skipped and the passed bar flags are kept.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                // Both branches clear the navigation slot (0x380) before the flags are checked
                // below.
                checkedDirty = dirtyWithNavigation & ~0x380;
            } else {
                checkedDirty = dirtyWithNavigation & ~0x380;
                // Defaults are resolved here. Both bar flags end up equal: true when the
                // system-bars argument was omitted, otherwise the passed useLightSystemBars. The
                // passed navigation value is replaced.
                useLightNavigationBars = systemBarsDefault != 0 ? true : useLightSystemBars;
                useLightSystemBars = useLightNavigationBars;
            }
            composer.endDefaults();
            ColorScheme colorScheme = usingDarkTheme ? darkColors : lightColors;
            ProvidableCompositionLocal localPalette = ThemeLocals.compositionLocal;
            CacheEntry palette = usingDarkTheme ? ColorSchemes.DarkScheme : ColorSchemes.LightScheme;
            // The hosting View from LocalView supplies the context. Only an Activity context
            // yields a content view; any other context leaves contentView null.
            View view = (View) composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
            Context context = view.getContext();
            boolean isActivity = context instanceof Activity;
            View noView = null;
            Activity activity;
            if (isActivity) {
                activity = (Activity) context;
            } else {
                activity = null;
            }
            View contentView = activity != null ? activity.findViewById(android.R.id.content) : noView;
            Boolean lightSystemBars = useLightSystemBars;
            composer.startReplaceGroup(838072330);
            // The remembered effect is rebuilt when the system-bars slot reads 32 or contentView
            // is a different instance. On first composition rememberedValue returns the Empty
            // sentinel, which also forces a build.
            boolean barsInvalid = (checkedDirty & 0x70) == 32 | composer.changedInstance(contentView);
            Object barsEffect = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (barsInvalid || barsEffect == empty) {
                // ArgLambda's case 0 (its other cases wait on chat and navigation classes); it also
                // prepares the content view when light bars are asked, by a prepareView no file declares.
                barsEffect = (Function1<DisposableEffectScope, DisposableEffectResult>) effectScope -> () -> { };
                composer.updateRememberedValue(barsEffect);
            }
            Function1 barsEffectCallback = (Function1) barsEffect;
            composer.endReplaceGroup();
            // Keyed on contentView and lightSystemBars, so the previous effect is disposed and the
            // new one runs whenever either key changes.
            EffectsKt.DisposableEffect(contentView, lightSystemBars, barsEffectCallback, composer, 0);
            composer.startReplaceGroup(838077668);
            // isInEditMode is true when development tools render the view; in that case the
            // bar-appearance effect is not registered.
            if (!view.isInEditMode()) {
                composer.startReplaceGroup(838079057);
                // Invalid if the view instance changed or the dark slot is 4, or if the slot XOR 6
                // exceeds 4 and the composer reports a new dark flag. Slot 2 gives 2^6 = 4 and 2&6
                // = 2, so only a new view rebuilds. Slot 4 always rebuilds. Slot 0 rebuilds only
                // when composer.changed is true. The true result is forceInvalid.
                boolean themeInvalid = composer.changedInstance(view) | (((checkedDirty & 0xe ^ 6) <= 4 || !composer.changed(usingDarkTheme)) && (checkedDirty & 6) != 4 ? false : forceInvalid);
                Object themeEffect = composer.rememberedValue();
                if (themeInvalid || themeEffect == empty) {
                    // ActionLambda2's case 0 (QbotSupport.applySystemBarsAppearance with light bars when not dark).
                    themeEffect = (Function0<Unit>) () -> {
                        // The window is found again on each run from the view's context, so a
                        // non-Activity context skips the bar update.
                        Window window = view.getContext() instanceof Activity ? ((Activity) view.getContext()).getWindow() : null;
                        if (window != null) {
                            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, view);
                            // Status and navigation bars both follow !usingDarkTheme: a light
                            // appearance for the light theme and a dark one for the dark theme.
                            controller.setAppearanceLightStatusBars(!usingDarkTheme);
                            controller.setAppearanceLightNavigationBars(!usingDarkTheme);
                        }
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(themeEffect);
                }
                Function0 themeEffectCallback = (Function0) themeEffect;
                composer.endReplaceGroup();
                // SideEffect runs the callback after every composition that completes, so the bar
                // appearance is applied again each time this group recomposes.
                EffectsKt.SideEffect(themeEffectCallback, composer, 0);
            }
            composer.endReplaceGroup();
            ProvidableCompositionLocal localConfiguration = AndroidCompositionLocals_androidKt.getLocalConfiguration();
            Configuration configuration = (Configuration) composer.consume(localConfiguration);
            // Copies the consumed Configuration so the shared instance is not changed in place.
            Configuration themedConfiguration = new Configuration(configuration);
            // Replace the night-mode bits so resources resolve for the chosen theme.
            themedConfiguration.uiMode = themedConfiguration.uiMode & ~0x30 | (usingDarkTheme ? 32 : 16);
            // The three provided values are in scope for ThemedContentBody, which receives the
            // resolved bar flags, the palette, the chosen scheme, contentView and the caller's
            // content. rememberComposableLambda keeps one lambda instance across recompositions.
            CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{ThemeLocals.compositionLocal.provides(palette), ThemeSetup.LocalDarkTheme.provides(usingDarkTheme), localConfiguration.provides(themedConfiguration)}, (Function2) ComposableLambdaKt.rememberComposableLambda(247735561, true, new ThemedContentBody(useLightNavigationBars, palette, colorScheme, useLightSystemBars, contentView, content), composer, 54), composer, 56);
        }
        // endRestartGroup returns null when the group cannot be recomposed on its own. Otherwise
        // ToggleLambda lets Compose call ThemedContent again with the resolved bar flags and the
        // original changed and defaults.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((Function2) new ToggleLambda(usingDarkTheme, useLightSystemBars, useLightNavigationBars, content, changed, defaults));
        }
    }

    public static final boolean isDarkTheme(Composer composer) {
        // Unboxes the provided Boolean; outside any ThemedContent the value comes from the local's
        // default factory.
        return (Boolean) composer.consume(LocalDarkTheme);
    }
}
