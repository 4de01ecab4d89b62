package app.ui;

/**
 * One colour palette of the app theme, given slot by slot (ColorSchemes builds the light and dark ones in the
 * same order). Only the slots that callers read are kept; the others are taken and dropped. The slots
 * ThemeSetup passes to the Material colour schemes are named by their role there.
 */
public final class CacheEntry {
    public final long background;
    public final long accent;
    public final long textPrimary;
    public final long textSecondary;
    public final long textTertiary;
    public final long textDisabled;
    public final long divider;
    public final long fill;
    public final long outline;
    public final long card;
    public final long scrim;
    public final long success;
    public final long error;
    public final long info;
    public final long warning;
    public final long teal;
    public final long surfaceDim;
    public final long secondary;
    public final long surfaceContainerHigh;
    public final long surface;
    public final long onPrimary;
    public final long surfaceContainerLow;
    public final long surfaceContainerLowest;
    public final long inverseSurface;
    public final long errorContainer;
    public final long primaryContainer;
    public final long tertiaryContainer;

    public CacheEntry(long background, long surfaceDim, long unused2, long unused3, long accent, long unused5,
            long secondary, long unused7, long unused8, long unused9, long textPrimary, long textSecondary,
            long textTertiary, long textDisabled, long unused14, long unused15, long surfaceContainerHigh, long divider,
            long unused18, long fill, long surface, long unused21, long outline, long onPrimary, long surfaceContainerLow,
            long card, long unused26, long scrim, long surfaceContainerLowest, long inverseSurface, long unused30, long unused31,
            long unused32, long unused33, long success, long error, long unused36, long errorContainer, long unused38,
            long unused39, long unused40, long info, long unused42, long unused43, long unused44, long unused45,
            long unused46, long unused47, long unused48, long unused49, long primaryContainer, long unused51, long unused52,
            long warning, long unused54, long unused55, long unused56, long unused57, long unused58, long unused59,
            long unused60, long unused61, long unused62, long unused63, long unused64, long unused65, long unused66,
            long unused67, long unused68, long unused69, long unused70, long unused71, long unused72, long unused73,
            long unused74, long teal, long tertiaryContainer, long unused77, long unused78, long unused79, long unused80,
            long unused81, long unused82, long unused83, long unused84, long unused85, long unused86, long unused87,
            long unused88, long unused89, long unused90, long unused91, long unused92, long unused93, long unused94,
            long unused95) {
        this.background = background;
        this.accent = accent;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
        this.textDisabled = textDisabled;
        this.divider = divider;
        this.fill = fill;
        this.outline = outline;
        this.card = card;
        this.scrim = scrim;
        this.success = success;
        this.error = error;
        this.info = info;
        this.warning = warning;
        this.teal = teal;
        this.surfaceDim = surfaceDim;
        this.secondary = secondary;
        this.surfaceContainerHigh = surfaceContainerHigh;
        this.surface = surface;
        this.onPrimary = onPrimary;
        this.surfaceContainerLow = surfaceContainerLow;
        this.surfaceContainerLowest = surfaceContainerLowest;
        this.inverseSurface = inverseSurface;
        this.errorContainer = errorContainer;
        this.primaryContainer = primaryContainer;
        this.tertiaryContainer = tertiaryContainer;
    }
}
