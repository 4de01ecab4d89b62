/*
 * Static table from PlanType ordinal to a case number, built once when the class is initialized.
 */
package app.chat;

public abstract class PlanSwitchMap {
    // Maps PlanType ordinals to switch case numbers.
    public static final int[] $SwitchMap$app$chat$PlanType;

    static {
        // Every slot starts at 0, and each try sets 1 to 4 for one constant; a missing constant
        // leaves its slot at 0 instead of failing initialization.
        int[] values = new int[PlanType.values().length];
        try {
            values[PlanType.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[PlanType.ENTERPRISE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[PlanType.CHINA_MOBILE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[PlanType.CUSTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$PlanType = values;
    }
}
