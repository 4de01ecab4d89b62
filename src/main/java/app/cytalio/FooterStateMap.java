package app.cytalio;

// Maps SubmitState ordinals to switch case indexes.
public abstract class FooterStateMap {

    /**
     * Index is a SubmitState ordinal, value is a case number 1 to 5; 0 means no case.
     */
    public static final int[] $SwitchMap$app$qbot$SubmissionState;

    static {
        final int[] arr = new int[SubmitState.values().length];
        // Each entry is guarded alone, so one missing constant leaves the others in place.
        try {
            arr[SubmitState.Submitted.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[SubmitState.Idle.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[SubmitState.Submitting.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[SubmitState.Unknown.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[SubmitState.RefreshRequired.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // Assigned only after all entries are written, so readers see the full table.
        $SwitchMap$app$qbot$SubmissionState = arr;
    }
}
