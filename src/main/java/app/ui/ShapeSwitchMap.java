package app.ui;

/**
 * Maps SheetButtonStyle ordinals to 1-based switch cases. A missing constant leaves its slot at 0.
 */
public abstract class ShapeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[SheetButtonStyle.values().length];
        $EnumSwitchMapping$0 = iArr;
        try {
            iArr[SheetButtonStyle.Circular.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[SheetButtonStyle.Plain.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
