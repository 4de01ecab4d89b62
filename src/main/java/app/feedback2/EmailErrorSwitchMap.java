/*
 * Table from each EmailError ordinal to a switch case number, REQUIRED to 1 and INVALID to 2. A
 * constant that cannot be resolved leaves its slot at 0.
 */
package app.feedback2;

public abstract class EmailErrorSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[EmailError.values().length];
        try {
            iArr[EmailError.REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[EmailError.INVALID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
