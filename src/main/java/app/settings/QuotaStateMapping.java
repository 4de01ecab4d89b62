/*
 * Table from QuotaState ordinal to case number: EXHAUSTED maps to 1 and UNAVAILABLE to 2, and any
 * other slot stays 0.
 */
package app.settings;

public abstract class QuotaStateMapping {

    public static final int[] $SwitchMap$settings$QuotaState;

    static {
        int[] mapping = new int[QuotaState.values().length];
        // A missing constant's NoSuchFieldError is caught, leaving its slot at 0.
        try {
            mapping[QuotaState.EXHAUSTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[QuotaState.UNAVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$settings$QuotaState = mapping;
    }
}
