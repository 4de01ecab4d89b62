package kd.lambda;

import Sc.N_2;
import Sc.V_2;
import Sc.f0_2;

import od.e0_2;

/**
 * Ordinal-to-case tables for enum switches. Every table uses 1-based case numbers and leaves 0 for
 * unlisted constants. Each entry catches NoSuchFieldError, so a constant missing at run time
 * blanks only its own slot and never aborts class initialization.
 */
public abstract class EnumMappings {
    public static final int[] $SwitchMap$Sc$A_2;
    public static final int[] $SwitchMap$yc$z;
    public static final int[] $SwitchMap$yc$g_2;
    public static final int[] $SwitchMap$Sc$N_2;

    static {
        // The four modality constants map to cases 1 to 4 in the order final, open, abstract,
        // sealed.
        int[] iArr = new int[Sc.A_2.values().length];
        try {
            iArr[Sc.A_2.FINAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.A_2.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.A_2.ABSTRACT.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.A_2.SEALED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$Sc$A_2 = iArr;
        int[] iArr2 = new int[yc.z.values().length];
        try {
            iArr2[yc.z.FINAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[yc.z.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[yc.z.ABSTRACT.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[yc.z.SEALED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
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
        // Built from Sc.i_2 ordinals with seven kinds, cases 1 to 7. This is the array published
        // as $SwitchMap$yc$z, so a switch reading that field sees Sc.i_2 cases, with
        // COMPANION_OBJECT as 7.
        int[] iArr4 = new int[Sc.i_2.values().length];
        try {
            iArr4[Sc.i_2.CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Sc.i_2.INTERFACE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Sc.i_2.ENUM_CLASS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Sc.i_2.ENUM_ENTRY.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Sc.i_2.ANNOTATION_CLASS.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Sc.i_2.OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Sc.i_2.COMPANION_OBJECT.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$yc$z = iArr4;
        int[] iArr5 = new int[yc.g_2.values().length];
        try {
            iArr5[yc.g_2.CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[yc.g_2.INTERFACE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[yc.g_2.ENUM_CLASS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[yc.g_2.ENUM_ENTRY.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[yc.g_2.ANNOTATION_CLASS.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[yc.g_2.OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        // Built from V_2 ordinals with IN, OUT and INV as cases 1 to 3. It is the array published
        // as $SwitchMap$yc$g_2.
        int[] iArr6 = new int[V_2.values().length];
        try {
            iArr6[V_2.IN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[V_2.OUT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[V_2.INV.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$yc$g_2 = iArr6;
        // N_2 keeps the same three variance cases as V_2 and adds STAR as case 4, so a switch on
        // it must handle four cases, not three.
        int[] iArr7 = new int[N_2.values().length];
        try {
            iArr7[N_2.IN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[N_2.OUT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[N_2.INV.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[N_2.STAR.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$Sc$N_2 = iArr7;
        int[] iArr8 = new int[e0_2.values().length];
        try {
            iArr8[e0_2.IN_VARIANCE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[e0_2.OUT_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[e0_2.INVARIANT.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
    }
}
