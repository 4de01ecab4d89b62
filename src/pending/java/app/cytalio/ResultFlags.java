package app.cytalio;

/**
 * Composable lambda holders that are built once and shared.
 */
public abstract class ResultFlags {
    public static final W0.d_2 FLAG_FIRST = new W0.d_2(ContentLambdas.RESULT_FIRST, false, -1300597495);
    public static final W0.d_2 FLAG_SECOND = new W0.d_2(AccountVerificationState.RESULT_SECOND, false, -1300628327);
    public static final W0.d_2 FLAG_THIRD = new W0.d_2(AccountVerificationState.RESULT_THIRD, false, -1811640486);
}
