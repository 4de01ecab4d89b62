package qrcode.encode;

import q8.b_2;

// Case numbers for switches over the QR mode.
public abstract class ModeOrdinalMap {
    /**
     * Indexed by ordinal. A constant missing at run time is skipped, and its slot stays 0, which
     * matches no case.
     */
    public static final int[] MODE = new int[b_2.values().length];

    static {
        try { MODE[b_2.NUMERIC.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { MODE[b_2.ALPHANUMERIC.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { MODE[b_2.BYTE.ordinal()] = 3; } catch (NoSuchFieldError e) {}
        try { MODE[b_2.KANJI.ordinal()] = 4; } catch (NoSuchFieldError e) {}
    }
}
