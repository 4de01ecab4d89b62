/*
 * Assigns each InteractionState a case number in declaration order, from NEEDS_INPUT 1 to
 * PENDING_INTERACTION 4. The table is sized by values(), so any constant not listed keeps 0. A
 * listed constant missing at runtime is skipped through the caught NoSuchFieldError.
 */
package app.voice4;

// Switch indices for InteractionState constants.
public abstract class InteractionStateOrdinals {
    public static final int[] $SwitchMap$app$voice4$InteractionState;

    static {
        int[] iArr = new int[InteractionState.values().length];
        try {
            iArr[InteractionState.NEEDS_INPUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[InteractionState.PLAN_REVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[InteractionState.APPROVAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[InteractionState.PENDING_INTERACTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$voice4$InteractionState = iArr;
    }
}
