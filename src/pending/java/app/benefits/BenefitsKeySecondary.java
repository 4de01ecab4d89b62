package app.benefits;

public abstract class BenefitsKeySecondary {
    /**
     * Composable key for the preview content lambda.
     */
    public static final W0.d_2 key = new W0.d_2(TextButtonContent2.PreviewContent, false, -181637755);
}
