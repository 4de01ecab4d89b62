package app.cytalio;

// Maps SubmissionState ordinals to switch case indexes.
public abstract class FooterStateMap {

    /**
     * Index is a SubmissionState ordinal, value is a case number 1 to 5; 0 means no case.
     */
    public static final int[] $SwitchMap$app$qbot$SubmissionState;

    static {
        final int[] arr = new int[SubmissionState.values().length];
        // Each entry is guarded alone, so one missing constant leaves the others in place.
        try {
            arr[SubmissionState.Submitted.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[SubmissionState.Idle.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[SubmissionState.Submitting.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[SubmissionState.Unknown.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[SubmissionState.RefreshRequired.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // Assigned only after all entries are written, so readers see the full table.
        $SwitchMap$app$qbot$SubmissionState = arr;
    }
}
