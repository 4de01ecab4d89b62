/*
 * Encodes bytes as Base64 over a 64-character alphabet. Every three bytes become four characters,
 * and a one- or two-byte tail is handed to encodeTail.
 */
package app.encoding2;

import app.cytalio.ColumnLists;

import java.io.IOException;

/**
 * Base64 encoding with '=' as the padding character.
 */
public final class Base64Encoding extends StandardEncoding {

    public Base64Encoding(String name, String alphabetChars) {
        // Alphabet rejects lengths that are not powers of two first, so 63 fails there; the check
        // below then rejects 32 or 128.
        super(new Alphabet(name, alphabetChars.toCharArray()), '=');
        char[] chars = alphabetChars.toCharArray();
        boolean correctLength = chars.length == 64;
        if (correctLength) {
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final void encodeTo(StringBuilder result, byte[] source, int length) throws IOException {
        int len = source.length;
        // Checks only 0..length against the array; a length of 0 appends nothing.
        ColumnLists.checkPositionIndexes(0, length, len);
        int i = 0;
        int remaining = length;
        while (remaining >= 3) {
            int b1 = (source[i++] & 0xff) << 16;
            int b2 = (source[i++] & 0xff) << 8;
            int b3 = (source[i++] & 0xff);
            // For example, 'M','a','n' give 0x4D616E, which splits into the 6-bit indexes 19, 22,
            // 5 and 46. The first index needs no mask because content stays below 2^24.
            int content = b1 | b2 | b3;
            Alphabet alphabet = super.alphabet;
            char[] chars = alphabet.chars;
            result.append(chars[(content >>> 18)])
                    .append(chars[((content >>> 12) & 0x3F)])
                    .append(chars[((content >>> 6) & 0x3F)])
                    .append(chars[(content & 0x3F)]);
            remaining -= 3;
        }
        boolean remainingSomething = i < length;
        if (remainingSomething) {
            int remainingLength = length - i;
            encodeTail(result, source, i, remainingLength);
        }
    }
}
