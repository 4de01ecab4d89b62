/*
 * Table from ViewMode ordinal to switch case: Settings is 1, Compact is 2, and any other mode
 * stays 0. A NoSuchFieldError for a missing constant is swallowed so initialisation finishes.
 */
package app.ui;

public abstract class SettingsModeMapping {
    public static final int[] $SwitchMap$app$ui$Mode;

    static {
        int[] iArr = new int[ViewMode.values().length];
        try {
            iArr[ViewMode.Settings.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ViewMode.Compact.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$ui$Mode = iArr;
    }
}
