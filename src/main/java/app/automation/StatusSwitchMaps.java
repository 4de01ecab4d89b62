/*
 * Three ordinal lookup tables for switch statements: AutomationViewMode LIST, DETAIL and EDIT map
 * to 1–3; SendStatus SENDING, WAITING, UNKNOWN, SUCCEEDED and FAILED map to 1–5; AutomationSource2
 * CLOUD and LOCAL map to 1–2. Each table is sized by its enum's values().length, and any ordinal
 * not filled stays 0.
 */
package app.automation;

public abstract class StatusSwitchMaps {
    public static final int[] $SwitchMap$app$automation$AutomationViewMode;
    /**
     * This table is indexed by SendStatus ordinals, as the block that fills it shows.
     */
    public static final int[] $SwitchMap$app$automation$AutomationRunStatus;
    public static final int[] $SwitchMap$app$automation$AutomationSource2;

    static {
        int[] iArr = new int[AutomationViewMode.values().length];
        // Each entry has its own try, so a constant missing at run time loses only its own entry
        // while the rest still fill.
        try {
            iArr[AutomationViewMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AutomationViewMode.DETAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AutomationViewMode.EDIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$automation$AutomationViewMode = iArr;
        int[] iArr2 = new int[SendStatus.values().length];
        try {
            iArr2[SendStatus.SENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[SendStatus.WAITING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[SendStatus.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[SendStatus.SUCCEEDED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[SendStatus.FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$automation$AutomationRunStatus = iArr2;
        int[] iArr3 = new int[AutomationSource2.values().length];
        try {
            iArr3[AutomationSource2.CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[AutomationSource2.LOCAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$automation$AutomationSource2 = iArr3;
    }
}
