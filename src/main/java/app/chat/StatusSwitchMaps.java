package app.chat;

import app.artifact.PolicyMode;
import app.chat.ui.VerificationResult;

/**
 * Two switch tables: AccessState to 1 to 2 and VerificationResult to 1 to 5. Missing constants map
 * to 0.
 */
public abstract class StatusSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Arrays are sized by values(), so constants added later get 0 and never index out of
        // range.
        int[] iArr = new int[PolicyMode.values().length];
        try {
            iArr[PolicyMode.Disabled.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PolicyMode.Allowed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
        int[] iArr2 = new int[VerificationResult.values().length];
        try {
            iArr2[VerificationResult.Verified.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[VerificationResult.NotConfigured.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[VerificationResult.Cancelled.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[VerificationResult.Failed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[VerificationResult.Unavailable.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = iArr2;
    }
}
