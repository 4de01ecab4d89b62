package app.chat;

public abstract class LocalIconTintHolder {

    /**
     * Composition local for icon tint, with its default from ComposableContent.
     */
    public static final W0.d_2 LocalIconTint;

    static {
        ComposableContent getLambda1 = ComposableContent.INSTANCE;

        LocalIconTint =
                new W0.d_2(getLambda1, false, 1686231971);
    }

}
