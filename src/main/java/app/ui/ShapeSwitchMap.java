package app.ui;

/**
 * Maps ClipShape ordinals to 1-based switch cases. A missing constant leaves its slot at 0.
 */
public abstract class ShapeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[ClipShape.values().length];
        $EnumSwitchMapping$0 = iArr;
        try {
            iArr[ClipShape.Circular.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[ClipShape.Plain.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
