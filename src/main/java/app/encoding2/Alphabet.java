/*
 * Describes an encoding alphabet whose length must be a power of two. It derives the bits per
 * character, the smallest chunk of whole bytes and whole characters, and a mask for one
 * character's bits. A 128-entry table maps ASCII characters back to their positions, and the
 * two-argument constructor builds it. Equality and hashing use only the characters and the case
 * flag.
 */
package app.encoding2;

import com.google.common.base.Strings;
import com.google.common.math.IntMath;

import java.math.RoundingMode;
import java.util.Arrays;

public final class Alphabet {
    public final String name;
    public final char[] chars;
    public final int bitsPerChar;
    public final int bytesPerChunk;
    public final int charsPerChunk;
    public final int mask;
    public final byte[] decodeTable;
    public final boolean caseSensitive;

    /**
     * getClass() makes a null name or chars throw NullPointerException; the array and the table
     * are stored as passed, uncopied and unchecked against each other.
     */
    public Alphabet(String name, char[] chars, byte[] decodeTable, boolean caseSensitive) {
        name.getClass();
        this.name = name;
        chars.getClass();
        this.chars = chars;

        try {
            // A length that is not a power of two, which log2 rejects with ArithmeticException, is rethrown as
            // IllegalArgumentException naming the length.
            int log2Ceiling = IntMath.log2(chars.length, RoundingMode.UNNECESSARY);
            this.bitsPerChar = log2Ceiling;
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Illegal alphabet length " + chars.length, e);
        }

        // For example, 64 characters give 6 bits with one trailing zero, so 4 characters per 3
        // bytes; 16 characters give 2 per byte; 32 characters give 8 per 5 bytes.
        int gcd = Integer.numberOfTrailingZeros(this.bitsPerChar);
        this.charsPerChunk = 1 << (3 - gcd);
        this.bytesPerChunk = this.bitsPerChar >> gcd;

        // Keeps the low bitsPerChar bits, e.g. 0x3F for 64.
        this.mask = chars.length - 1;

        this.decodeTable = decodeTable;

        // Computed here but not kept.
        boolean[] validPadding = new boolean[charsPerChunk];
        for (int i = 0; i < bytesPerChunk; i++) {
            validPadding[IntMath.divide(i * Byte.SIZE, bitsPerChar, RoundingMode.CEILING)] = true;
        }

        this.caseSensitive = caseSensitive;
    }

    public Alphabet(String name, char[] chars) {
        this(name, chars, buildDecodeTable(chars), false);
    }

    /**
     * Entries hold positions, with -1 meaning absent; the ASCII check runs before table[c] so that
     * the index stays in range.
     */
    private static byte[] buildDecodeTable(char[] chars) {
        byte[] table = new byte[128];
        Arrays.fill(table, (byte) -1);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            boolean isAscii = c < 128;
            if (isAscii) {
            } else {
                throw new IllegalArgumentException(Strings.lenientFormat(
                        "Non-ASCII character: %s", c));
            }


            boolean isEmpty = table[c] == -1;
            if (isEmpty) {
            } else {
                throw new IllegalArgumentException(Strings.lenientFormat(
                        "Duplicate character: %s", c));
            }
            table[c] = (byte) i;
        }
        return table;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof Alphabet)) {
            return false;
        }
        Alphabet that = (Alphabet) object;
        if (caseSensitive != that.caseSensitive || !Arrays.equals(chars, that.chars)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are Boolean.hashCode of true and false, so equal alphabets hash alike.
        int result = caseSensitive ? 1231 : 1237;
        result += Arrays.hashCode(chars);
        return result;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
