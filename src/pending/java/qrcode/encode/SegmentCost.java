/*
 * Computes the running bit cost of a chain of QR segments, each node linking to its predecessor
 * and starting from its total. The constructor adds header bits when the mode or charset index
 * changes, then this step's payload bits: the encoded byte length times 8 for BYTE, or a fixed
 * cost per character group for the other modes.
 */
package qrcode.encode;

import n8.d_2;

import q5.k_2;

import q8.c_2;
import com.google.zxing.qrcode.decoder.Mode;

public final class SegmentCost {
    public final Mode mode;
    public final int start;
    public final SegmentCost previous;
    public final int bitLength;
    public final int effectiveCharCount;
    public final int count;

    public SegmentCost(k_2 input, Mode mode, int start, int eciIndex, int count, SegmentCost previous, c_2 version) {
        this.mode = mode;
        this.start = start;
        // Non-byte modes inherit the predecessor's charset index; BYTE and the first node use the
        // given one.
        this.effectiveCharCount = (mode != Mode.BYTE && previous != null) ? previous.effectiveCharCount : eciIndex;
        this.count = count;
        this.previous = previous;
        int bits = (previous != null) ? previous.bitLength : 0;
        boolean needsEciReset = (mode == Mode.BYTE && previous == null && effectiveCharCount != 0)
                || (previous != null && effectiveCharCount != previous.effectiveCharCount);
        // A new mode or charset starts with a mode indicator and a character count.
        if (previous == null || mode != previous.mode || needsEciReset) {
            bits += mode.a(version) + 4;
        }
        switch (mode) {
            case BYTE: {
                String segment = ((String) input.b).substring(start, start + count);
                bits += segment.getBytes(((d_2) input.c).a[eciIndex].charset()).length * 8;
                if (needsEciReset) bits += 12;
                break;
            }
            case KANJI: bits += 13; break;
            // An alphanumeric pair costs 11 bits, a single character 6.
            case ALPHANUMERIC: bits += (count == 1 ? 6 : 11); break;
            // Example: 1 digit costs 4 bits, 2 digits 7, 3 digits 10.
            case NUMERIC: bits += (count == 1 ? 4 : count == 2 ? 7 : 10); break;
            default: break;
        }
        this.bitLength = bits;
    }
}
