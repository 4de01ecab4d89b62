/*
 * Two tables from enum ordinal to switch case number. AttachmentLimitPolicy maps to 1, 2 and 3 in
 * declaration order, and ImagePathStatus maps only Failed to 1.
 */
package app.feedback2;

public abstract class ResultSwitchMaps {
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] iArr = new int[AttachmentLimitPolicy.values().length];
        try {
            iArr[AttachmentLimitPolicy.IgnoreDuplicate.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AttachmentLimitPolicy.RejectLimit.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[AttachmentLimitPolicy.Attach.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $EnumSwitchMapping$1 = iArr;
        // NoPath, Missing and Deleted keep the value 0, which no numbered case matches.
        int[] iArr2 = new int[ImagePathStatus.values().length];
        try {
            iArr2[ImagePathStatus.Failed.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        $EnumSwitchMapping$2 = iArr2;
    }
}
