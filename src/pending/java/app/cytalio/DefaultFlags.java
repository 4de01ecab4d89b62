package app.cytalio;

/**
 * Composable lambda holders that are built once and shared.
 */
public abstract class DefaultFlags {
    public static final W0.d_2 FLAG_PRIMARY = new W0.d_2(ContentLambdas.PRIMARY, false, 189310956);
    public static final W0.d_2 FLAG_SECONDARY = new W0.d_2(AccountVerificationState.SECONDARY, false, 782523404);
}
