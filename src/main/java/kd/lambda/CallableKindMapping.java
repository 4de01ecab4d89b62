/*
 * Builds at class load a switch table from CallableKind ordinals to case numbers: PROPERTY 1,
 * PROPERTY_GETTER 2, PROPERTY_SETTER 3. FUNCTION keeps 0, so a switch over this table sends it to
 * the default branch. Each NoSuchFieldError catch lets the table still be built if a constant is
 * absent at run time.
 */
package kd.lambda;

public abstract class CallableKindMapping {

    public static final int[] $SwitchMap$deserialization$lambda$CallableKind;

    static {
        int[] iArr = new int[CallableKind.values().length];
        try {
            iArr[CallableKind.PROPERTY.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CallableKind.PROPERTY_GETTER.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CallableKind.PROPERTY_SETTER.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$deserialization$lambda$CallableKind = iArr;
    }
}
