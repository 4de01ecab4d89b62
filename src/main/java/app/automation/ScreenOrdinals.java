/*
 * Builds two lookup tables when the class loads, mapping enum ordinals to switch case numbers. For
 * AutomationSource2, CLOUD is 1 and LOCAL is 2; for ViewMode, EDIT is 1, DETAIL is 2 and LIST is
 * 3. Any constant not listed keeps 0, and a NoSuchFieldError for a listed one is swallowed, so its
 * slot also stays 0.
 */
package app.automation;

public abstract class ScreenOrdinals {
    public static final int[] $SwitchMap$app$automation$AutomationSource;
    public static final int[] $SwitchMap$app$automation$ViewMode;

    static {
        int[] sourceOrdinals = new int[AutomationSource2.values().length];
        try {
            sourceOrdinals[AutomationSource2.CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sourceOrdinals[AutomationSource2.LOCAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$automation$AutomationSource = sourceOrdinals;
        int[] viewModeOrdinals = new int[ViewMode.values().length];
        try {
            viewModeOrdinals[ViewMode.EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            viewModeOrdinals[ViewMode.DETAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            viewModeOrdinals[ViewMode.LIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$automation$ViewMode = viewModeOrdinals;
    }
}
