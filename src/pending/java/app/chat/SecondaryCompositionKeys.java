package app.chat;

/**
 * Holds a singleton composable lambda.
 */
public abstract class SecondaryCompositionKeys {

    public static final W0.d_2 slot;

    static {
        // The number is the group key used to match composition state.
        slot = new W0.d_2(ScreenContentLambda2.INSTANCE, false, -1590204617);
    }
}
