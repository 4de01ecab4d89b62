package app.session2;

import app.startup2.TextUtils2;
import java.security.MessageDigest;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

public abstract class ClientFingerprint {
    public static final Set knownSources = ArraysKt.toSet(new String[]{"ide", "alnevio", "bridge"});

    public static final String computeFingerprint(String string, String string2) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] byArray = TextUtils2.INSTANCE.digestBytes(TextUtils2.INSTANCE.concat("alnevio-rc-", string, "-v1\u0000", string2), Charsets.UTF_8, "getBytes(...)", messageDigest, "digest(...)");
            return "sha256:" + ArraysKt.joinToString(byArray, "", "", "", -1, "...", new HexFormatter(5));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as a missing digest algorithm) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
