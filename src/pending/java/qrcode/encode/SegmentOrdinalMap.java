/*
 * Gives QR modes and the h_2 constants one-based case numbers by ordinal for switch statements;
 * any entry not listed keeps 0.
 */
package qrcode.encode;


import qrcode.encode.h_2;
import com.google.zxing.qrcode.decoder.Mode;

// Case numbers for switches over the QR mode and the version size.
public abstract class SegmentOrdinalMap {
    public static final int[] MODE = new int[Mode.values().length];
    public static final int[] VERSION_SIZE;

    static {
        try { MODE[Mode.KANJI.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { MODE[Mode.ALPHANUMERIC.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { MODE[Mode.NUMERIC.ordinal()] = 3; } catch (NoSuchFieldError e) {}
        try { MODE[Mode.BYTE.ordinal()] = 4; } catch (NoSuchFieldError e) {}
        try { MODE[Mode.ECI.ordinal()] = 5; } catch (NoSuchFieldError e) {}
        // Built after the mode entries; each assignment has its own try, so a constant absent at
        // runtime leaves only its own slot at 0.
        VERSION_SIZE = new int[h_2.values().length];
        try { VERSION_SIZE[h_2.SMALL.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { VERSION_SIZE[h_2.MEDIUM.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { VERSION_SIZE[h_2.LARGE.ordinal()] = 3; } catch (NoSuchFieldError e) {}
    }
}
