package app.benefits;

public abstract class BenefitsKeyPrimary {
    /**
     * Composable key for the primary content lambda.
     */
    public static final W0.d_2 key = new W0.d_2(TextButtonContent2.Content, false, 473464397);
}
