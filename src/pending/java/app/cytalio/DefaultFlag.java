package app.cytalio;

/**
 * Shared composable lambda holder that is built once.
 */
public abstract class DefaultFlag {
    public static final W0.d_2 FLAG_DEFAULT = new W0.d_2(ContentLambdas.DEFAULT, false, 687921040);
}
