package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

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
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

/**
 * Builds the fixed light and dark color schemes and the type scale once, at class load.
 * ThemedContent then picks between them per composition.
 */
public abstract class ThemeSetup {
    public static final ProvidableCompositionLocal LocalDarkTheme;
    public static final ColorScheme lightColors;
    public static final ColorScheme darkColors;
    public static final Typography typography;

    static {
        providers.DefaultFactory defaultFactory = new providers.DefaultFactory(19);
        // Composition local that holds whether the dark theme is active. isDarkTheme reads it.
        LocalDarkTheme = CompositionLocalKt.staticCompositionLocalOf(defaultFactory);
        AppPalette light = AppPalettes.light;
        long primary = light.primary;
        long onPrimary = light.onPrimary;
        long primaryContainer = light.primaryContainer;
        long secondary = light.secondary;
        AppPalette dark = AppPalettes.dark;
        long darkPrimary = dark.primary;
        long surfaceVariant = light.surfaceVariant;
        long onSurface = light.onSurface;
        long tertiary = light.tertiary;
        long tertiaryContainer = light.tertiaryContainer;
        long background = light.background;
        long surface = light.surface;
        long onSurfaceVariant = light.onSurfaceVariant;
        long inverseSurface = light.inverseSurface;
        long outline = light.outline;
        long outlineVariant = light.outlineVariant;
        long error = light.error;
        long errorContainer = light.errorContainer;
        long scrim = light.scrim;
        long surfaceContainerHigh = light.surfaceContainerHigh;
        long surfaceContainerLow = light.surfaceContainerLow;
        long surfaceContainerLowest = light.surfaceContainerLowest;
        long surfaceDim = light.surfaceDim;
        // Every slot comes from the light palette except the fifth, which takes the dark palette's
        // primary. darkColors mirrors this with the light primary.
        lightColors = new ColorScheme(primary, onPrimary, primaryContainer, secondary, darkPrimary, secondary, onPrimary, surfaceVariant, onSurface, tertiary, onPrimary, tertiaryContainer, onSurface, background, onSurface, surface, onSurface, surfaceVariant, onSurfaceVariant, primary, inverseSurface, onPrimary, error, onPrimary, errorContainer, onSurface, outline, outlineVariant,
                scrim, surface, surfaceVariant, surfaceContainerHigh, surfaceVariant, surfaceContainerLow, surfaceContainerLowest, surfaceDim);
        long darkOnPrimary = dark.onPrimary;
        long darkPrimaryContainer = dark.primaryContainer;
        long darkSecondary = dark.secondary;
        long darkSurfaceVariant = dark.surfaceVariant;
        long darkOnSurface = dark.onSurface;
        long darkTertiary = dark.tertiary;
        long darkTertiaryContainer = dark.tertiaryContainer;
        long darkBackground = dark.background;
        long darkSurface = dark.surface;
        long darkOnSurfaceVariant = dark.onSurfaceVariant;
        long darkInverseSurface = dark.inverseSurface;
        long darkOutline = dark.outline;
        long darkOutlineVariant = dark.outlineVariant;
        long darkError = dark.error;
        long darkErrorContainer = dark.errorContainer;
        long darkScrim = dark.scrim;
        long darkSurfaceContainerHigh = dark.surfaceContainerHigh;
        long darkSurfaceDim = dark.surfaceDim;
        long darkSurfaceContainerLow = dark.surfaceContainerLow;
        long darkSurfaceContainerLowest = dark.surfaceContainerLowest;
        // The dark palette's surfaceContainerHigh, surfaceDim and surface are placed in a
        // different slot order than in lightColors. Reordering them changes which roles get which
        // color.
        darkColors = new ColorScheme(darkPrimary, darkOnPrimary, darkPrimaryContainer, darkSecondary, primary, darkSecondary, darkOnPrimary, darkSurfaceVariant, darkOnSurface, darkTertiary, darkOnPrimary, darkTertiaryContainer, darkOnSurface, darkBackground, darkOnSurface, darkSurface, darkOnSurface, darkSurfaceVariant, darkOnSurfaceVariant, darkPrimary, darkInverseSurface, darkOnPrimary, darkError,
                darkOnPrimary, darkErrorContainer, darkOnSurface, darkOutline, darkOutlineVariant, darkScrim, darkSurfaceContainerHigh, darkSurfaceDim, darkSurfaceContainerHigh, darkSurfaceVariant, darkSurfaceContainerLow, darkSurfaceContainerLowest, darkSurface);
        FontWeight displayWeight = FontWeight.Companion.getBold();
        long displayLargeSize = app.sellerel.H_2.F(34);
        long displayLargeLineHeight = app.sellerel.H_2.F(41);
        // Letter spacing is given only on styles built with mask 16646009. Styles with 16646137
        // pass 0L for spacing.
        long displayLargeSpacing = app.sellerel.H_2.E(0.25);
        TextStyle displayLarge = new TextStyle(0L, displayLargeSize, displayWeight, displayLargeSpacing, null, 0, 0, displayLargeLineHeight, null, null, 16646009);
        long displayMediumSize = app.sellerel.H_2.F(28);
        long displayMediumLineHeight = app.sellerel.H_2.F(34);
        TextStyle displayMedium = new TextStyle(0L, displayMediumSize, displayWeight, 0L, null, 0, 0, displayMediumLineHeight, null, null, 16646137);
        long displaySmallSize = app.sellerel.H_2.F(24);
        long displaySmallLineHeight = app.sellerel.H_2.F(30);
        TextStyle displaySmall = new TextStyle(0L, displaySmallSize, displayWeight, 0L, null, 0, 0, displaySmallLineHeight, null, null, 16646137);
        FontWeight headlineWeight = FontWeight.Companion.getSemiBold();
        long headlineLargeSize = app.sellerel.H_2.F(22);
        long headlineLargeLineHeight = app.sellerel.H_2.F(28);
        TextStyle headlineLarge = new TextStyle(0L, headlineLargeSize, headlineWeight, 0L, null, 0, 0, headlineLargeLineHeight, null, null, 16646137);
        long headlineMediumSize = app.sellerel.H_2.F(20);
        long headlineMediumLineHeight = app.sellerel.H_2.F(26);
        TextStyle headlineMedium = new TextStyle(0L, headlineMediumSize, headlineWeight, 0L, null, 0, 0, headlineMediumLineHeight, null, null, 16646137);
        long headlineSmallSize = app.sellerel.H_2.F(17);
        long headlineSmallLineHeight = app.sellerel.H_2.F(22);
        TextStyle headlineSmall = new TextStyle(0L, headlineSmallSize, headlineWeight, 0L, null, 0, 0, headlineSmallLineHeight, null, null, 16646137);
        // titleLarge uses the same 17/22 metrics and weight as headlineSmall.
        long titleLargeSize = app.sellerel.H_2.F(17);
        long titleLargeLineHeight = app.sellerel.H_2.F(22);
        TextStyle titleLarge = new TextStyle(0L, titleLargeSize, headlineWeight, 0L, null, 0, 0, titleLargeLineHeight, null, null, 16646137);
        FontWeight labelWeight = FontWeight.Companion.getMedium();
        long titleMediumSize = app.sellerel.H_2.F(15);
        long titleMediumLineHeight = app.sellerel.H_2.F(20);
        long titleMediumSpacing = app.sellerel.H_2.E(0.15);
        TextStyle titleMedium = new TextStyle(0L, titleMediumSize, labelWeight, titleMediumSpacing, null, 0, 0, titleMediumLineHeight, null, null, 16646009);
        long titleSmallSize = app.sellerel.H_2.F(13);
        long titleSmallLineHeight = app.sellerel.H_2.F(18);
        long titleSmallSpacing = app.sellerel.H_2.E(0.1);
        TextStyle titleSmall = new TextStyle(0L, titleSmallSize, labelWeight, titleSmallSpacing, null, 0, 0, titleSmallLineHeight, null, null, 16646009);
        FontWeight bodyWeight = FontWeight.Companion.getNormal();
        long bodyLargeSize = app.sellerel.H_2.F(17);
        long bodyLargeLineHeight = app.sellerel.H_2.F(24);
        long bodyLargeSpacing = app.sellerel.H_2.E(0.5);
        TextStyle bodyLarge = new TextStyle(0L, bodyLargeSize, bodyWeight, bodyLargeSpacing, null, 0, 0, bodyLargeLineHeight, null, null, 16646009);
        long bodyMediumSize = app.sellerel.H_2.F(15);
        long bodyMediumLineHeight = app.sellerel.H_2.F(20);
        long bodyMediumSpacing = app.sellerel.H_2.E(0.25);
        TextStyle bodyMedium = new TextStyle(0L, bodyMediumSize, bodyWeight, bodyMediumSpacing, null, 0, 0, bodyMediumLineHeight, null, null, 16646009);
        long bodySmallSize = app.sellerel.H_2.F(13);
        long bodySmallLineHeight = app.sellerel.H_2.F(18);
        long bodySmallSpacing = app.sellerel.H_2.E(0.4);
        TextStyle bodySmall = new TextStyle(0L, bodySmallSize, bodyWeight, bodySmallSpacing, null, 0, 0, bodySmallLineHeight, null, null, 16646009);
        long labelLargeSize = app.sellerel.H_2.F(15);
        long labelLargeLineHeight = app.sellerel.H_2.F(20);
        long labelLargeSpacing = app.sellerel.H_2.E(0.1);
        TextStyle labelLarge = new TextStyle(0L, labelLargeSize, labelWeight, labelLargeSpacing, null, 0, 0, labelLargeLineHeight, null, null, 16646009);
        long labelMediumSize = app.sellerel.H_2.F(12);
        long labelMediumLineHeight = app.sellerel.H_2.F(16);
        long labelMediumSpacing = app.sellerel.H_2.E(0.5);
        TextStyle labelMedium = new TextStyle(0L, labelMediumSize, labelWeight, labelMediumSpacing, null, 0, 0, labelMediumLineHeight, null, null, 16646009);
        long labelSmallSize = app.sellerel.H_2.F(11);
        long labelSmallLineHeight = app.sellerel.H_2.F(16);
        long labelSmallSpacing = app.sellerel.H_2.E(0.5);
        TextStyle labelSmall = new TextStyle(0L, labelSmallSize, labelWeight, labelSmallSpacing, null, 0, 0, labelSmallLineHeight, null, null, 16646009);
        typography = new Typography(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall);
    }

    /**
     * usingDarkTheme is always compared. Bit 1 of defaults means useLightSystemBars was omitted,
     * and it then defaults to true.
     */
    public static final void ThemedContent(boolean usingDarkTheme, boolean useLightSystemBars, boolean useLightNavigationBars, ComposableLambdaImpl content, Composer composer, int changed, int defaults) {
        composer.startRestartGroup(-242012087);
        // Dirty bits for the first parameter: 4 means it differs from the value the composer last
        // saw, and 2 means it is unchanged.
        int dirty = changed | (composer.changed(usingDarkTheme) ? 4 : 2);
        int systemBarsDefault = defaults & 2;
        if (systemBarsDefault != 0) {
            // A defaulted parameter is marked static (0x30), so it is never compared.
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composer.changed(useLightSystemBars) ? 32 : 16;
        }
        // useLightNavigationBars is always marked as changed and never compared.
        int dirtyWithNavigation = dirty | 0x80;
        // 0x493 masks the force bit and the three parameter bit groups. Only when all three are
        // unchanged (1170) and the composer allows it is the body skipped.
        if ((dirtyWithNavigation & 0x493) == 1170 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            boolean forceInvalid = true;
            int checkedDirty;
            // On a forced re-run outside default-resolving, earlier resolved values are kept.
            // Otherwise both bar flags are set to the system-bar value.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                checkedDirty = dirtyWithNavigation & ~0x380;
            } else {
                checkedDirty = dirtyWithNavigation & ~0x380;
                // Navigation bars follow the system-bar setting, or true when that setting was
                // defaulted.
                useLightNavigationBars = systemBarsDefault != 0 ? true : useLightSystemBars;
                useLightSystemBars = useLightNavigationBars;
            }
            composer.endDefaults();
            ColorScheme colorScheme = usingDarkTheme ? darkColors : lightColors;
            ProvidableCompositionLocal localPalette = ThemeLocals.LocalThemeLocals;
            AppPalette palette = usingDarkTheme ? AppPalettes.dark : AppPalettes.light;
            // Reads the host View. When its context is not an Activity, contentView stays null and
            // the bar effect gets null.
            View view = (View) composer.consume(AndroidCompositionLocals_androidKt.f);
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
            // The bar effect is rebuilt when the bar flag changed or the content view identity
            // changed. Otherwise the remembered one is reused.
            boolean barsInvalid = (checkedDirty & 0x70) == 32 | composer.changedInstance(contentView);
            Object barsEffect = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The empty marker means nothing has been remembered at this slot yet, so the first
            // composition always creates the effect.
            if (barsInvalid || barsEffect == empty) {
                barsEffect = new ActionLambda3(useLightSystemBars, contentView, 0);
                composer.updateRememberedValue(barsEffect);
            }
            Function1 barsEffectCallback = (Function1) barsEffect;
            composer.endReplaceGroup();
            EffectsKt.DisposableEffect(contentView, lightSystemBars, barsEffectCallback, composer, 0);
            composer.startReplaceGroup(838077668);
            // Layout preview has no real window, so the theme side effect is skipped there. The
            // group is still closed below.
            if (!view.isInEditMode()) {
                composer.startReplaceGroup(838079057);
                // Rebuilt when the view changes, or when usingDarkTheme is marked changed or
                // compares unequal.
                boolean themeInvalid = composer.changedInstance(view) | (((checkedDirty & 0xe ^ 6) <= 4 || !composer.changed(usingDarkTheme)) && (checkedDirty & 6) != 4 ? false : forceInvalid);
                Object themeEffect = composer.rememberedValue();
                if (themeInvalid || themeEffect == empty) {
                    themeEffect = new ActionLambda2(view, usingDarkTheme, 0);
                    composer.updateRememberedValue(themeEffect);
                }
                Function0 themeEffectCallback = (Function0) themeEffect;
                composer.endReplaceGroup();
                EffectsKt.SideEffect(themeEffectCallback, composer, 0);
            }
            composer.endReplaceGroup();
            ProvidableCompositionLocal localConfiguration = AndroidCompositionLocals_androidKt.a;
            Configuration configuration = (Configuration) composer.consume(localConfiguration);
            // A copy is made so the configuration provided by the parent is not mutated.
            Configuration themedConfiguration = new Configuration(configuration);
            // Replace the night-mode bits so resources resolve for the chosen theme.
            themedConfiguration.uiMode = themedConfiguration.uiMode & ~0x30 | (usingDarkTheme ? 32 : 16);
            // Provides palette, dark flag and adjusted configuration together, so content and
            // resources see one consistent theme.
            CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{ThemeLocals.LocalThemeLocals.provides(palette), ThemeSetup.LocalDarkTheme.provides(usingDarkTheme), localConfiguration.provides(themedConfiguration)}, (Function2) ComposableLambdaKt.rememberComposableLambda(247735561, true, new ThemedContentBody(useLightNavigationBars, palette, colorScheme, useLightSystemBars, contentView, content), composer, 54), composer, 56);
        }
        // Registers a restart lambda with the original changed and defaults, so a later
        // recomposition re-resolves defaults the same way.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((Function2) new ThemedContentLambda(usingDarkTheme, useLightSystemBars, useLightNavigationBars, content, changed, defaults));
        }
    }

    /**
     * Unboxes directly. A null provided value would throw NullPointerException here.
     */
    public static final boolean isDarkTheme(Composer composer) {
        return (Boolean) composer.consume(LocalDarkTheme);
    }
}
