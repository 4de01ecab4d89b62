package kd.lambda;

/**
 * Maps the thirteen constant value types to case numbers 1 to 13 by ordinal, and slots for
 * unlisted constants stay 0. Each entry has its own catch, so a constant missing at run time
 * zeroes only its own slot instead of failing class initialization.
 */
public abstract class ConstantValueTypeMapping {
    public static final int[] $SwitchMap$Sc$c_2;

    static {
        int[] iArr = new int[Sc.c_2.values().length];
        try {
            iArr[Sc.c_2.BYTE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.CHAR.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.SHORT.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.INT.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.LONG.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.FLOAT.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.DOUBLE.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.BOOLEAN.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.STRING.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.CLASS.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.ENUM.ordinal()] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.ANNOTATION.ordinal()] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Sc.c_2.ARRAY.ordinal()] = 13;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$Sc$c_2 = iArr;
    }
}
