/*
 * Builds three switch tables at class load, each sized by its enum's run-time values() count. The
 * Sc.z table and the CallableMemberDescriptor.Kind table both number DECLARATION 1, FAKE_OVERRIDE
 * 2, DELEGATION 3 and SYNTHESIZED 4, so the same case number names the same kind in either. The
 * Visibility table numbers INTERNAL to LOCAL as 1 to 6. A constant missing at run time throws
 * NoSuchFieldError, which is caught and leaves its slot 0, the default case.
 */
package kd.lambda;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;


public abstract class DescriptorEnumMappings {
    public static final int[] $SwitchMap$Sc$z;
    public static final int[] $SwitchMap$yc$c_2;

    static {
        // Indexed by Sc.z ordinal; a switch on $SwitchMap$Sc$z[k.ordinal()] reaches case 2 for
        // FAKE_OVERRIDE.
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
        // The case numbers match the Sc.z table above, so FAKE_OVERRIDE is case 2 in both.
        int[] iArr2 = new int[CallableMemberDescriptor.Kind.values().length];
        try {
            iArr2[CallableMemberDescriptor.Kind.DECLARATION.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[CallableMemberDescriptor.Kind.FAKE_OVERRIDE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[CallableMemberDescriptor.Kind.DELEGATION.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[CallableMemberDescriptor.Kind.SYNTHESIZED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        // Visibility cases 1 to 6 come from ProtoBuf.Visibility ordinals. This array is the one published as
        // $SwitchMap$yc$c_2, so readers of that field get ProtoBuf.Visibility cases.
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
        $SwitchMap$yc$c_2 = iArr3;
    }
}
