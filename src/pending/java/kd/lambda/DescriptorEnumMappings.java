package kd.lambda;

import Sc.f0_2;

/**
 * Same pattern throughout: unlisted constants read 0, and a per-entry catch keeps a missing
 * constant from aborting class initialization.
 */
public abstract class DescriptorEnumMappings {
    public static final int[] $SwitchMap$Sc$z;
    public static final int[] $SwitchMap$yc$c_2;

    static {
        // Sc.z kinds map to cases 1 to 4 in the order declaration, fake override, delegation,
        // synthesized.
        int[] iArr = new int[Sc.z.values().length];
        try {
            iArr[Sc.z.DECLARATION.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.z.FAKE_OVERRIDE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.z.DELEGATION.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.z.SYNTHESIZED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$Sc$z = iArr;
        int[] iArr2 = new int[yc.c_2.values().length];
        try {
            iArr2[yc.c_2.DECLARATION.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[yc.c_2.FAKE_OVERRIDE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[yc.c_2.DELEGATION.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[yc.c_2.SYNTHESIZED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        // Visibility cases 1 to 6 come from f0_2 ordinals. This array is the one published as
        // $SwitchMap$yc$c_2, so readers of that field get f0_2 cases.
        int[] iArr3 = new int[f0_2.values().length];
        try {
            iArr3[f0_2.INTERNAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[f0_2.PRIVATE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[f0_2.PRIVATE_TO_THIS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[f0_2.PROTECTED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[f0_2.PUBLIC.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[f0_2.LOCAL.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$yc$c_2 = iArr3;
    }
}
