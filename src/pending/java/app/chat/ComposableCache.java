package app.chat;

/**
 * Composable slots built once and shared, so every use keeps the same identity and key.
 */
public abstract class ComposableCache {
    public static final W0.d_2 defaultContent =
            new W0.d_2(SubcomposeImageSlot.ZERO_SLOT, false, 966217554);

    public static final W0.d_2 ctaContent =
            new W0.d_2(SubcomposeImageSlot.ONE_SLOT, false, -727265249);
}
