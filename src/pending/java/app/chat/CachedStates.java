package app.chat;

/**
 * Both holders are built once at class load and shared by every caller.
 */
public abstract class CachedStates {

    public static final W0.d_2 screenContent;

    public static final W0.d_2 lambdaContent;

    static {
        ScreenContentLambda2 content = ScreenContentLambda2.INSTANCE;
        // The integer is a fixed key for this lambda; changing it gives it a new identity.
        screenContent = new W0.d_2(content, false, 1452520597);
        ComposeLambdas lambdas = ComposeLambdas.INSTANCE;
        lambdaContent = new W0.d_2(lambdas, false, 1484330020);
    }
}
