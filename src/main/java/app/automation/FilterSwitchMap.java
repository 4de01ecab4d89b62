/*
 * Lookup table from AutomationFilter ordinals to case numbers: ALL is 1, ACTIVE is 2 and PAUSED is
 * 3. Any ordinal left unset stays 0.
 */
package app.automation;

public abstract class FilterSwitchMap {
    public static final int[] $SwitchMap$app$automation$AutomationFilter;

    static {
        int[] iArr = new int[AutomationFilter.values().length];
        // A NoSuchFieldError for a missing constant is swallowed, so the other entries still get
        // filled.
        try {
            iArr[AutomationFilter.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AutomationFilter.ACTIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AutomationFilter.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$automation$AutomationFilter = iArr;
    }
}
