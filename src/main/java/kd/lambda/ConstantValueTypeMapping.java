/*
 * Builds at class load a switch table over protobuf annotation argument value types. The thirteen
 * types, in order from BYTE to ARRAY, get case numbers 1 to 13, whatever their ordinals are. The
 * array is sized by the run-time values() count, so every ordinal has a slot. A type missing at
 * run time makes its try block throw NoSuchFieldError, which is caught and leaves that slot 0. A
 * switch then sends that type, and any constant not listed, to its default branch.
 */
package kd.lambda;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

public abstract class ConstantValueTypeMapping {
    public static final int[] $SwitchMap$Sc$c_2;

    static {
        // A slot is indexed by ordinal and holds a case number: if CHAR has ordinal 1, then
        // iArr[1] becomes 2.
        int[] iArr = new int[ProtoBuf.Annotation.Argument.Value.Type.values().length];
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.BYTE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.CHAR.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.SHORT.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.INT.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.LONG.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.FLOAT.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.DOUBLE.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.BOOLEAN.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // A switch on $SwitchMap$Sc$c_2[type.ordinal()] reaches case 9 for STRING, and nested
            // annotations and arrays reach 12 and 13.
            iArr[ProtoBuf.Annotation.Argument.Value.Type.STRING.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.CLASS.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.ENUM.ordinal()] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.ANNOTATION.ordinal()] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProtoBuf.Annotation.Argument.Value.Type.ARRAY.ordinal()] = 13;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$Sc$c_2 = iArr;
    }
}
