/*
 * Stand-in for the UT analytics SDK's upload helper (no registry serves the SDK): its log calls, which go to
 * app.util7.Log2 under one tag, and its encryption of the upload body, done here with AES-GCM under a key made
 * once a process (the SDK's own key and scheme are not reproduced, so only this process could read it back).
 */
package app.support;

import app.util7.Log2;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

public final class UploadLog {
    private static final String TAG = "BrabetixUpload";

    private UploadLog() {
    }

    /** Logs that an upload step starts. */
    public static void enter() {
        Log2.debug(TAG, "enter");
    }

    public static void debug(String first, Object... parts) {
        Log2.debug(TAG, first, parts);
    }

    public static void error(String message, Throwable error) {
        Log2.error(TAG, message, error);
    }

    /** The 12-byte nonce, then the AES-GCM ciphertext of data. */
    public static byte[] encrypt(byte[] data) throws Exception {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, CryptoUtil.processKey(), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(data);
        return ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array();
    }
}
