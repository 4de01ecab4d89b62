/*
 * Stand-in for the UT analytics SDK's file and signing helper (no registry serves the SDK): reads and writes one
 * id file's text, and signs a string with HMAC-SHA256 under a key made once a process (the SDK's own signing key is
 * not reproduced, so a signature from its server never matches and the upload counts as failed).
 */
package app.support;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    private static SecretKey key;

    private CryptoUtil() {
    }

    static synchronized SecretKey processKey() {
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = new SecretKeySpec(bytes, "AES");
        }
        return key;
    }

    /** The file's text, or null when it does not exist. */
    public static String readString(String path) throws Exception {
        File file = new File(path);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    public static void writeString(String path, String value) throws Exception {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex of the HMAC-SHA256 of text. */
    public static String sign(String text) {
        Mac mac;
        try {
            mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(processKey().getEncoded(), "HmacSHA256"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
