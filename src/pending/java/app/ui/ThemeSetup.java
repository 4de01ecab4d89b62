package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

/**
 * Builds the fixed light and dark color schemes and the type scale once, at class load.
 * ThemedContent then picks between them per composition.
 */
public abstract class ThemeSetup {
    public static final O0.c1_2 LocalDarkTheme;
    public static final K0.q_2 lightColors;
    public static final K0.q_2 darkColors;
    public static final K0.W0_2 typography;

    static {
        providers.DefaultFactory defaultFactory = new providers.DefaultFactory(19);
        // Composition local that holds whether the dark theme is active. isDarkTheme reads it.
        LocalDarkTheme = new O0.c1_2(defaultFactory);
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
        lightColors = new K0.q_2(primary, onPrimary, primaryContainer, secondary, darkPrimary, secondary, onPrimary, surfaceVariant, onSurface, tertiary, onPrimary, tertiaryContainer, onSurface, background, onSurface, surface, onSurface, surfaceVariant, onSurfaceVariant, primary, inverseSurface, onPrimary, error, onPrimary, errorContainer, onSurface, outline, outlineVariant,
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
        darkColors = new K0.q_2(darkPrimary, darkOnPrimary, darkPrimaryContainer, darkSecondary, primary, darkSecondary, darkOnPrimary, darkSurfaceVariant, darkOnSurface, darkTertiary, darkOnPrimary, darkTertiaryContainer, darkOnSurface, darkBackground, darkOnSurface, darkSurface, darkOnSurface, darkSurfaceVariant, darkOnSurfaceVariant, darkPrimary, darkInverseSurface, darkOnPrimary, darkError,
                darkOnPrimary, darkErrorContainer, darkOnSurface, darkOutline, darkOutlineVariant, darkScrim, darkSurfaceContainerHigh, darkSurfaceDim, darkSurfaceContainerHigh, darkSurfaceVariant, darkSurfaceContainerLow, darkSurfaceContainerLowest, darkSurface);
        O1.t_2 displayWeight = O1.t_2.h;
        long displayLargeSize = app.sellerel.H_2.F(34);
        long displayLargeLineHeight = app.sellerel.H_2.F(41);
        // Letter spacing is given only on styles built with mask 16646009. Styles with 16646137
        // pass 0L for spacing.
        long displayLargeSpacing = app.sellerel.H_2.E(0.25);
        K1.S_2 displayLarge = new K1.S_2(0L, displayLargeSize, displayWeight, displayLargeSpacing, null, 0, 0, displayLargeLineHeight, null, null, 16646009);
        long displayMediumSize = app.sellerel.H_2.F(28);
        long displayMediumLineHeight = app.sellerel.H_2.F(34);
        K1.S_2 displayMedium = new K1.S_2(0L, displayMediumSize, displayWeight, 0L, null, 0, 0, displayMediumLineHeight, null, null, 16646137);
        long displaySmallSize = app.sellerel.H_2.F(24);
        long displaySmallLineHeight = app.sellerel.H_2.F(30);
        K1.S_2 displaySmall = new K1.S_2(0L, displaySmallSize, displayWeight, 0L, null, 0, 0, displaySmallLineHeight, null, null, 16646137);
        O1.t_2 headlineWeight = O1.t_2.g;
        long headlineLargeSize = app.sellerel.H_2.F(22);
        long headlineLargeLineHeight = app.sellerel.H_2.F(28);
        K1.S_2 headlineLarge = new K1.S_2(0L, headlineLargeSize, headlineWeight, 0L, null, 0, 0, headlineLargeLineHeight, null, null, 16646137);
        long headlineMediumSize = app.sellerel.H_2.F(20);
        long headlineMediumLineHeight = app.sellerel.H_2.F(26);
        K1.S_2 headlineMedium = new K1.S_2(0L, headlineMediumSize, headlineWeight, 0L, null, 0, 0, headlineMediumLineHeight, null, null, 16646137);
        long headlineSmallSize = app.sellerel.H_2.F(17);
        long headlineSmallLineHeight = app.sellerel.H_2.F(22);
        K1.S_2 headlineSmall = new K1.S_2(0L, headlineSmallSize, headlineWeight, 0L, null, 0, 0, headlineSmallLineHeight, null, null, 16646137);
        // titleLarge uses the same 17/22 metrics and weight as headlineSmall.
        long titleLargeSize = app.sellerel.H_2.F(17);
        long titleLargeLineHeight = app.sellerel.H_2.F(22);
        K1.S_2 titleLarge = new K1.S_2(0L, titleLargeSize, headlineWeight, 0L, null, 0, 0, titleLargeLineHeight, null, null, 16646137);
        O1.t_2 labelWeight = O1.t_2.f;
        long titleMediumSize = app.sellerel.H_2.F(15);
        long titleMediumLineHeight = app.sellerel.H_2.F(20);
        long titleMediumSpacing = app.sellerel.H_2.E(0.15);
        K1.S_2 titleMedium = new K1.S_2(0L, titleMediumSize, labelWeight, titleMediumSpacing, null, 0, 0, titleMediumLineHeight, null, null, 16646009);
        long titleSmallSize = app.sellerel.H_2.F(13);
        long titleSmallLineHeight = app.sellerel.H_2.F(18);
        long titleSmallSpacing = app.sellerel.H_2.E(0.1);
        K1.S_2 titleSmall = new K1.S_2(0L, titleSmallSize, labelWeight, titleSmallSpacing, null, 0, 0, titleSmallLineHeight, null, null, 16646009);
        O1.t_2 bodyWeight = O1.t_2.e;
        long bodyLargeSize = app.sellerel.H_2.F(17);
        long bodyLargeLineHeight = app.sellerel.H_2.F(24);
        long bodyLargeSpacing = app.sellerel.H_2.E(0.5);
        K1.S_2 bodyLarge = new K1.S_2(0L, bodyLargeSize, bodyWeight, bodyLargeSpacing, null, 0, 0, bodyLargeLineHeight, null, null, 16646009);
        long bodyMediumSize = app.sellerel.H_2.F(15);
        long bodyMediumLineHeight = app.sellerel.H_2.F(20);
        long bodyMediumSpacing = app.sellerel.H_2.E(0.25);
        K1.S_2 bodyMedium = new K1.S_2(0L, bodyMediumSize, bodyWeight, bodyMediumSpacing, null, 0, 0, bodyMediumLineHeight, null, null, 16646009);
        long bodySmallSize = app.sellerel.H_2.F(13);
        long bodySmallLineHeight = app.sellerel.H_2.F(18);
        long bodySmallSpacing = app.sellerel.H_2.E(0.4);
        K1.S_2 bodySmall = new K1.S_2(0L, bodySmallSize, bodyWeight, bodySmallSpacing, null, 0, 0, bodySmallLineHeight, null, null, 16646009);
        long labelLargeSize = app.sellerel.H_2.F(15);
        long labelLargeLineHeight = app.sellerel.H_2.F(20);
        long labelLargeSpacing = app.sellerel.H_2.E(0.1);
        K1.S_2 labelLarge = new K1.S_2(0L, labelLargeSize, labelWeight, labelLargeSpacing, null, 0, 0, labelLargeLineHeight, null, null, 16646009);
        long labelMediumSize = app.sellerel.H_2.F(12);
        long labelMediumLineHeight = app.sellerel.H_2.F(16);
        long labelMediumSpacing = app.sellerel.H_2.E(0.5);
        K1.S_2 labelMedium = new K1.S_2(0L, labelMediumSize, labelWeight, labelMediumSpacing, null, 0, 0, labelMediumLineHeight, null, null, 16646009);
        long labelSmallSize = app.sellerel.H_2.F(11);
        long labelSmallLineHeight = app.sellerel.H_2.F(16);
        long labelSmallSpacing = app.sellerel.H_2.E(0.5);
        K1.S_2 labelSmall = new K1.S_2(0L, labelSmallSize, labelWeight, labelSmallSpacing, null, 0, 0, labelSmallLineHeight, null, null, 16646009);
        typography = new K0.W0_2(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall);
    }

    /**
     * usingDarkTheme is always compared. Bit 1 of defaults means useLightSystemBars was omitted,
     * and it then defaults to true.
     */
    public static final void ThemedContent(boolean usingDarkTheme, boolean useLightSystemBars, boolean useLightNavigationBars, W0.d_2 content, O0.p_2 composer, int changed, int defaults) {
        composer.g0(-242012087);
        // Dirty bits for the first parameter: 4 means it differs from the value the composer last
        // saw, and 2 means it is unchanged.
        int dirty = changed | (composer.h(usingDarkTheme) ? 4 : 2);
        int systemBarsDefault = defaults & 2;
        if (systemBarsDefault != 0) {
            // A defaulted parameter is marked static (0x30), so it is never compared.
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composer.h(useLightSystemBars) ? 32 : 16;
        }
        // useLightNavigationBars is always marked as changed and never compared.
        int dirtyWithNavigation = dirty | 0x80;
        // 0x493 masks the force bit and the three parameter bit groups. Only when all three are
        // unchanged (1170) and the composer allows it is the body skipped.
        if ((dirtyWithNavigation & 0x493) == 1170 && composer.E()) {
            composer.Y();
        } else {
            composer.a0();
            boolean forceInvalid = true;
            int checkedDirty;
            // On a forced re-run outside default-resolving, earlier resolved values are kept.
            // Otherwise both bar flags are set to the system-bar value.
            if ((changed & 1) != 0 && !composer.C()) {
                composer.Y();
                checkedDirty = dirtyWithNavigation & ~0x380;
            } else {
                checkedDirty = dirtyWithNavigation & ~0x380;
                // Navigation bars follow the system-bar setting, or true when that setting was
                // defaulted.
                useLightNavigationBars = systemBarsDefault != 0 ? true : useLightSystemBars;
                useLightSystemBars = useLightNavigationBars;
            }
            composer.r();
            K0.q_2 colorScheme = usingDarkTheme ? darkColors : lightColors;
            O0.c1_2 localPalette = ThemeLocals.LocalThemeLocals;
            AppPalette palette = usingDarkTheme ? AppPalettes.dark : AppPalettes.light;
            // Reads the host View. When its context is not an Activity, contentView stays null and
            // the bar effect gets null.
            View view = (View) composer.k(AndroidCompositionLocals_androidKt.f);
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
            composer.e0(838072330);
            // The bar effect is rebuilt when the bar flag changed or the content view identity
            // changed. Otherwise the remembered one is reused.
            boolean barsInvalid = (checkedDirty & 0x70) == 32 | composer.i(contentView);
            Object barsEffect = composer.Q();
            O0.U_2 empty = O0.k_2.a;
            // The empty marker means nothing has been remembered at this slot yet, so the first
            // composition always creates the effect.
            if (barsInvalid || barsEffect == empty) {
                barsEffect = new ActionLambda3(useLightSystemBars, contentView, 0);
                composer.p0(barsEffect);
            }
            jc.k_2 barsEffectCallback = (jc.k_2) barsEffect;
            composer.q(false);
            O0.b_2.d(contentView, lightSystemBars, barsEffectCallback, composer);
            composer.e0(838077668);
            // Layout preview has no real window, so the theme side effect is skipped there. The
            // group is still closed below.
            if (!view.isInEditMode()) {
                composer.e0(838079057);
                // Rebuilt when the view changes, or when usingDarkTheme is marked changed or
                // compares unequal.
                boolean themeInvalid = composer.i(view) | (((checkedDirty & 0xe ^ 6) <= 4 || !composer.h(usingDarkTheme)) && (checkedDirty & 6) != 4 ? false : forceInvalid);
                Object themeEffect = composer.Q();
                if (themeInvalid || themeEffect == empty) {
                    themeEffect = new ActionLambda2(view, usingDarkTheme, 0);
                    composer.p0(themeEffect);
                }
                jc.a_2 themeEffectCallback = (jc.a_2) themeEffect;
                composer.q(false);
                O0.b_2.k(themeEffectCallback, composer);
            }
            composer.q(false);
            O0.A_2 localConfiguration = AndroidCompositionLocals_androidKt.a;
            Configuration configuration = (Configuration) composer.k(localConfiguration);
            // A copy is made so the configuration provided by the parent is not mutated.
            Configuration themedConfiguration = new Configuration(configuration);
            // Replace the night-mode bits so resources resolve for the chosen theme.
            themedConfiguration.uiMode = themedConfiguration.uiMode & ~0x30 | (usingDarkTheme ? 32 : 16);
            // Provides palette, dark flag and adjusted configuration together, so content and
            // resources see one consistent theme.
            O0.b_2.b(new O0.q0_2[]{ThemeLocals.LocalThemeLocals.a(palette), ThemeSetup.LocalDarkTheme.a(usingDarkTheme), localConfiguration.a(themedConfiguration)},
                    W0.e_2.e(247735561, composer, new ThemedContentBody(useLightNavigationBars, palette, colorScheme, useLightSystemBars, contentView, content)), composer, 56);
        }
        // Registers a restart lambda with the original changed and defaults, so a later
        // recomposition re-resolves defaults the same way.
        O0.r0_2 scope = composer.w();
        if (scope != null) {
            scope.d = new ThemedContentLambda(usingDarkTheme, useLightSystemBars, useLightNavigationBars, content, changed, defaults);
        }
    }

    /**
     * Unboxes directly. A null provided value would throw NullPointerException here.
     */
    public static final boolean isDarkTheme(O0.p_2 composer) {
        return (Boolean) composer.k(LocalDarkTheme);
    }
}
