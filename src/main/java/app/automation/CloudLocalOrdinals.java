/*
 * Maps each AutomationSource2 ordinal to a switch case number: CLOUD to 1, LOCAL to 2 and any
 * other constant to 0.
 */
package app.automation;

public abstract class CloudLocalOrdinals {
    public static final int[] $SwitchMap$app$automation$AutomationSource;

    static {
        int[] ordinals = new int[AutomationSource2.values().length];
        // A NoSuchFieldError is swallowed, so that slot simply stays 0.
        try {
            ordinals[AutomationSource2.CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AutomationSource2.LOCAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$automation$AutomationSource = ordinals;
    }
}
