/*
 * Builds a finite field of the given size from a primitive polynomial, with exponent and logarithm
 * tables that turn multiplication into table lookups. The constructor fills expTable first and
 * derives logTable from it, then creates the field's zero polynomial, so both tables are ready
 * before any GaloisPoly uses them. Of the fields built in the static block, only the 256-element
 * field from 285 is kept in a static field.
 */
package app.galois;


public final class GaloisField {
    public static final GaloisField FIELD_256;
    public final int primitive;
    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPoly zeroPoly;

    static {
        new GaloisField(4201, 4096, 1); // x12 + x6 + x5 + x3 + 1
        new GaloisField(1033, 1024, 1); // x10 + x3 + 1
        new GaloisField(67, 64, 1);     // x6 + x + 1
        new GaloisField(19, 16, 1);     // x4 + x + 1
        FIELD_256 = new GaloisField(285, 256, 0); // x8 + x4 + x3 + x2 + 1
        new GaloisField(301, 256, 1);   // x8 + x5 + x3 + x2 + 1
    }

    public GaloisField(int primitive, int powerIndex, int generatorBase) {
        this.primitive = primitive;
        this.size = powerIndex;
        this.generatorBase = generatorBase;
        this.expTable = new int[powerIndex];
        this.logTable = new int[powerIndex];
        int x = 1;
        // Each step doubles x. Once x reaches size, it is reduced by XOR with the primitive and
        // masked to size-1 bits, which needs size to be a power of two, as in every call shown.
        // For 285 and 256, 128 doubles to 256, and (256 ^ 285) & 255 gives 29.
        for (int i = 0; i < powerIndex; i++) {
            this.expTable[i] = x;
            x <<= 1;
            if (x >= powerIndex) {
                x = (x ^ primitive) & (powerIndex - 1);
            }
        }
        // Stops before the last index, so logTable holds exponents 0 to size-2 and logTable[0]
        // stays 0.
        for (int i = 0; i < powerIndex - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zeroPoly = new GaloisPoly(this, new int[]{0});
    }

    /**
     * Zero has no logarithm, so it is caught first. Otherwise the logs add modulo size-1: in the
     * 256 field, logs 200 and 100 give 300 % 255 = 45, and expTable[45] is the product.
     */
    public final int multiply(int someInt, int someOtherInt) {
        if (someInt == 0 || someOtherInt == 0) {
            return 0;
        }
        int divisor = size - 1;
        int logSum = logTable[someInt] + logTable[someOtherInt];
        return expTable[logSum % divisor];
    }

    @Override
    public final String toString() {
        // For FIELD_256 this yields "GF(0x11d,256)".
        StringBuilder stringBuilder = new StringBuilder("GF(0x").append(Integer.toHexString(primitive)).append(',');
        return stringBuilder.append(size).append(')').toString();
    }
}
