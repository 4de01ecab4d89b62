/*
 * Describes one segment of the input by mode, start offset, length and charset index, and derives
 * its data length and a readable label from that input.
 */
package qrcode.encode;

import app.sellerel.k_2;

import java.nio.charset.Charset;

import n8.d_2;
import com.google.zxing.qrcode.decoder.Mode;


public final class SegmentDescription {
    public final k_2 input;
    public final Mode mode;
    public final int start;
    public final int eciIndex;
    public final int count;

    public SegmentDescription(k_2 input, Mode mode, int start, int eciIndex, int count) {
        this.input = input;
        this.mode = mode;
        this.start = start;
        this.eciIndex = eciIndex;
        this.count = count;
    }

    /**
     * For BYTE this returns the substring's byte count in its charset, so a character encoded as
     * two bytes counts as 2; other modes return the character count.
     */
    public final int dataLength() {
        return mode == Mode.BYTE
                ? ((String) ((q5.k_2) input.d).b).substring(start, start + count).getBytes(((d_2) ((q5.k_2) input.d).c).a[eciIndex].charset()).length
                : count;
    }

    @Override
    public String toString() {
        q5.k_2 data = (q5.k_2) input.d;
        StringBuilder sb = new StringBuilder();
        sb.append(mode).append('(');
        // ECI segments show the charset's display name instead of text.
        if (mode == Mode.ECI) {
            Charset charset = ((d_2) data.c).a[eciIndex].charset();
            sb.append(charset.displayName());
        } else {
            String segment = ((String) data.b).substring(start, start + count);
            StringBuilder printable = new StringBuilder();
            for (int i = 0; i < segment.length(); i++) {
                // Characters outside printable ASCII 0x20–0x7E print as '.', so "a\nb" shows as
                // a.b.
                printable.append(segment.charAt(i) >= 0x20 && segment.charAt(i) <= 0x7E ? segment.charAt(i) : '.');
            }
            sb.append(printable);
        }
        sb.append(')');
        return sb.toString();
    }
}
