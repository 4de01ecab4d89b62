/*
 * Ordinal lookup for AutomationViewMode that maps LIST to 1 and DETAIL to 2. Every other mode,
 * EDIT included, stays 0, so a switch on it takes the default branch.
 */
package app.automation;

public abstract class ViewModeSwitchMap {
    public static final int[] $SwitchMap$app$automation$AutomationViewMode;

    static {
        int[] iArr = new int[AutomationViewMode.values().length];
        try {
            iArr[AutomationViewMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AutomationViewMode.DETAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$automation$AutomationViewMode = iArr;
    }
}
