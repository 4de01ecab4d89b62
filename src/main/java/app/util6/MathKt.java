package app.util6;

import android.util.Base64;

/** Base64 (no line wraps) of the analytics upload's body and signatures. */
public final class MathKt {
    private MathKt() {
    }

    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static String encodeBase64ToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
