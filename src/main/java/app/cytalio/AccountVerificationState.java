package app.cytalio;

/**
 * The second set of composable lambda bodies DefaultFlags and ResultFlags wrap
 * (R8 merged them under this name; app.artifact.AccountVerificationState is unrelated).
 * Guess: no body anywhere; each is an empty slot content of the ContentLambdas kind.
 */
public final class AccountVerificationState {
    public static final ContentLambdas SECONDARY = new ContentLambdas(3);
    public static final ContentLambdas RESULT_SECOND = new ContentLambdas(4);
    public static final ContentLambdas RESULT_THIRD = new ContentLambdas(5);

    private AccountVerificationState() {
    }
}
