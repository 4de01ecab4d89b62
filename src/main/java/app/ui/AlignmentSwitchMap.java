/*
 * Maps Alignment ordinals to switch case numbers, Center to 1 and Start to 2, once at class
 * initialization; a constant missing at run time leaves its slot at 0.
 */
package app.ui;

public abstract class AlignmentSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[Alignment.values().length];
        $EnumSwitchMapping$0 = iArr;
        try {
            iArr[Alignment.Center.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[Alignment.Start.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
