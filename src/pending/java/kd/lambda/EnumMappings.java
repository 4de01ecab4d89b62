/*
 * Builds eight switch tables at class load for modality, visibility, class kind and variance
 * enums. Each array is sized by its enum's run-time values() count and maps an ordinal to a fixed
 * case number starting at 1. A constant missing at run time throws NoSuchFieldError, which is
 * caught and leaves its slot 0, so a switch sends it to default. Four arrays are published through
 * the static fields. Tables over matching enums use the same numbers, so case k stands for the
 * same modality, kind or variance in each pair.
 */
package kd.lambda;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.Variance;



public abstract class EnumMappings {
    public static final int[] $SwitchMap$Sc$A_2;
    public static final int[] $SwitchMap$yc$z;
    public static final int[] $SwitchMap$yc$g_2;
    public static final int[] $SwitchMap$Sc$N_2;

    static {
        // Modality cases are FINAL 1, OPEN 2, ABSTRACT 3 and SEALED 4; a switch on
        // $SwitchMap$Sc$A_2[m.ordinal()] reaches case 3 for ABSTRACT.
        int[] iArr = new int[ProtoBuf.Modality.values().length];
        try {
            iArr[ProtoBuf.Modality.FINAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Modality.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Modality.ABSTRACT.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Modality.SEALED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$Sc$A_2 = iArr;
        // The yc.z constants get the same numbers 1 to 4 as the proto modality table above, so
        // FINAL is 1 and SEALED 4 in both.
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
        // These visibility numbers, INTERNAL 1 through LOCAL 6, equal those in
        // DescriptorEnumMappings, so a case number names the same visibility in both classes.
        int[] iArr3 = new int[ProtoBuf.Visibility.values().length];
        try {
            iArr3[ProtoBuf.Visibility.INTERNAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[ProtoBuf.Visibility.PRIVATE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[ProtoBuf.Visibility.PRIVATE_TO_THIS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[ProtoBuf.Visibility.PROTECTED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[ProtoBuf.Visibility.PUBLIC.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[ProtoBuf.Visibility.LOCAL.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        // Built from ProtoBuf.Class.Kind ordinals with seven kinds, cases 1 to 7. This is the array published
        // as $SwitchMap$yc$z, so a switch reading that field sees ProtoBuf.Class.Kind cases, with
        // COMPANION_OBJECT as 7.
        int[] iArr4 = new int[ProtoBuf.Class.Kind.values().length];
        try {
            iArr4[ProtoBuf.Class.Kind.CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[ProtoBuf.Class.Kind.INTERFACE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[ProtoBuf.Class.Kind.ENUM_CLASS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[ProtoBuf.Class.Kind.ENUM_ENTRY.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[ProtoBuf.Class.Kind.ANNOTATION_CLASS.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[ProtoBuf.Class.Kind.OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[ProtoBuf.Class.Kind.COMPANION_OBJECT.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$yc$z = iArr4;
        // Only six ClassKind constants are listed, numbered 1 to 6 like the first six proto kinds
        // above; proto COMPANION_OBJECT's case 7 has no entry in this table.
        int[] iArr5 = new int[ClassKind.values().length];
        try {
            iArr5[ClassKind.CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[ClassKind.INTERFACE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[ClassKind.ENUM_CLASS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[ClassKind.ENUM_ENTRY.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[ClassKind.ANNOTATION_CLASS.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[ClassKind.OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        // Built from ProtoBuf.TypeParameter.Variance ordinals with IN, OUT and INV as cases 1 to 3. It is the array published
        // as $SwitchMap$yc$g_2.
        int[] iArr6 = new int[ProtoBuf.TypeParameter.Variance.values().length];
        try {
            // IN is case 1, so a switch on $SwitchMap$yc$g_2[v.ordinal()] reaches case 1 for a
            // contravariant type parameter.
            iArr6[ProtoBuf.TypeParameter.Variance.IN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[ProtoBuf.TypeParameter.Variance.OUT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[ProtoBuf.TypeParameter.Variance.INV.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$yc$g_2 = iArr6;
        // ProtoBuf.Type.Argument.Projection keeps the same three variance cases as ProtoBuf.TypeParameter.Variance and adds STAR as case 4, so a switch on
        // it must handle four cases, not three.
        int[] iArr7 = new int[ProtoBuf.Type.Argument.Projection.values().length];
        try {
            iArr7[ProtoBuf.Type.Argument.Projection.IN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[ProtoBuf.Type.Argument.Projection.OUT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[ProtoBuf.Type.Argument.Projection.INV.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // STAR has no counterpart in the type parameter variance table, which stops at 3.
            iArr7[ProtoBuf.Type.Argument.Projection.STAR.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$Sc$N_2 = iArr7;
        // IN_VARIANCE 1, OUT_VARIANCE 2 and INVARIANT 3 match the proto IN, OUT and INV numbers,
        // so case k means the same variance in the three tables.
        int[] iArr8 = new int[Variance.values().length];
        try {
            iArr8[Variance.IN_VARIANCE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[Variance.OUT_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[Variance.INVARIANT.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
    }
}
