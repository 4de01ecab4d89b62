package app.chat;

/**
 * Holds a singleton composable lambda so it is allocated only once.
 */
public abstract class PrimaryCompositionKeys {

    public static final W0.d_2 slot;

    static {
        // The number is the composable group key; changing it alters how composition state is
        // matched.
        slot = new W0.d_2(ComposeLambdas.INSTANCE, false, 953199698);
    }
}
