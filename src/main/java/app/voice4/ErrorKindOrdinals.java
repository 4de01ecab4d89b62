/*
 * Maps each ErrorKind ordinal to a fixed case number, RECOVERABLE 1, PERMANENT 2 and
 * AUTH_REFRESHABLE 3, so switches depend on names rather than ordinals. A constant missing at
 * runtime is skipped and its entry stays 0.
 */
package app.voice4;

// Switch indices for ErrorKind constants.
public abstract class ErrorKindOrdinals {
    public static final int[] $SwitchMap$app$voice4$ErrorKind;

    static {
        int[] iArr = new int[ErrorKind.values().length];
        try {
            iArr[ErrorKind.RECOVERABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ErrorKind.PERMANENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ErrorKind.AUTH_REFRESHABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$voice4$ErrorKind = iArr;
    }
}
