package app.chat;

public abstract class ChatComposableHolder {
    /**
     * Shared composable wrapping an empty content block, so callers can reuse one instance.
     */
    public static final W0.d_2 lambda = new W0.d_2(ComposableContent.NoOpBlock, false, -1167262723);
}
