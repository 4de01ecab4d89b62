/*
 * Numbers ReviewState constants for switches: NEEDS_INPUT 1, PLAN_REVIEW 2, APPROVAL 3. Unlisted
 * constants keep 0, and one absent at runtime is skipped through the caught NoSuchFieldError.
 */
package app.voice4;

// Switch indices for ReviewState constants.
public abstract class ReviewStateOrdinals {
    public static final int[] $SwitchMap$app$voice4$ReviewState;

    static {
        int[] iArr = new int[ReviewState.values().length];
        try {
            iArr[ReviewState.NEEDS_INPUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReviewState.PLAN_REVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReviewState.APPROVAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$voice4$ReviewState = iArr;
    }
}
