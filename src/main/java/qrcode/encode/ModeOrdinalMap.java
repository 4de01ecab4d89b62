/*
 * Gives each QR mode a small case number by its ordinal, so a switch can branch on a stable int
 * instead of the enum itself.
 */
package qrcode.encode;

import com.google.zxing.qrcode.decoder.Mode;


// Case numbers for switches over the QR mode.
public abstract class ModeOrdinalMap {
    /**
     * Sized to the mode count at class load, so any mode not listed below, such as ECI, keeps 0;
     * each try leaves its slot at 0 if that constant is absent at runtime.
     */
    public static final int[] MODE = new int[Mode.values().length];

    static {
        try { MODE[Mode.NUMERIC.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { MODE[Mode.ALPHANUMERIC.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { MODE[Mode.BYTE.ordinal()] = 3; } catch (NoSuchFieldError e) {}
        try { MODE[Mode.KANJI.ordinal()] = 4; } catch (NoSuchFieldError e) {}
    }
}
