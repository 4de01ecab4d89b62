/*
 * Encodes each byte as two characters from a 16-character alphabet, using a precomputed 512-entry
 * table.
 */
package app.encoding2;

import app.cytalio.ColumnLists;

import java.io.IOException;

/*
 * Hex encoding: two characters per byte.
 */
public final class HexEncoding extends StandardEncoding {

    public HexEncoding(Alphabet alphabet) {
        super(alphabet, null);
        char[] alphabetChars = alphabet.chars;
        int length = alphabetChars.length;
        boolean correctLength = (length == 16);
        if (correctLength) {
        } else {
            throw new IllegalArgumentException();
        }

        /// Fill lookup
        char[] lookup = new char[256 * 2];
        // The lower half holds each byte's high-nibble character and the upper half (index |
        // 0x100) its low-nibble character. With the alphabet 0–9a–f, byte 0xA7 gives
        // lookup[167]='a' and lookup[423]='7'.
        for (int i = 0; i < 256; i++) {
            lookup[i] = alphabetChars[i >>> 4];
            lookup[i | 0x100] = alphabetChars[i & 0xf];
        }
        this.lookup = lookup;
    }

    public final char[] lookup;

    @Override
    public final void encodeTo(StringBuilder result, byte[] source, int length) throws IOException {
        int len = source.length;
        ColumnLists.checkPositionIndexes(0, length, len);
        for (int i = 0; i < length; i++) {
            // Masking maps negative bytes into 0..255, e.g. -1 to 255.
            int b = source[i] & 0xff;
            result.append(this.lookup[b])
                    .append(this.lookup[b | 0x100]);
        }
    }
}
