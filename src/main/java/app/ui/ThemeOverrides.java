package app.ui;

/**
 * The theme overrides ComposableLambdaWrapper provides (kind 0, through
 * ThemeLocals.localOverrides) and paints (kind 1): five colours as ARGB longs, in the order of its
 * callers' slots: primary, onPrimary, surface, background, outline.
 */
public final class ThemeOverrides {
    public final long value1;
    public final long value2;
    public final long value3;
    public final long value4;
    public final long value5;

    public ThemeOverrides(long value1, long value2, long value3, long value4, long value5) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
    }
}
