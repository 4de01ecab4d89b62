/*
 * Provides a set of HTTP client error status codes and a SHA-256 digest of a string. The digest
 * hashes the UTF-8 bytes of the text, formats each byte through a lambda, and joins the pieces
 * with no separator.
 */
package app.automation;

import java.security.MessageDigest;
import java.util.Set;

import app.chat.MultiCaseLambda;
import app.startup2.TextUtils2;
import kotlin.text.Charsets;
import kotlin.collections.ArraysKt;

public abstract class HashUtil {
    public static final Set clientErrorCodes;

    static {
        // Seven 4xx status codes, kept in a Set so a response code can be tested with contains.
        clientErrorCodes = ArraysKt.toSet(new Integer[]{400, 401, 403, 404, 413, 422, 429});
    }

    public static final String sha256Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A limit of -1 means no cap, so the "..." truncation marker never appears. The whole
            // digest is joined with empty separator, prefix and postfix.
            return ArraysKt.joinToString(digest.digest(text.getBytes(Charsets.UTF_8)), "", "", "", -1, "...", (kotlin.jvm.functions.Function1) new MultiCaseLambda(26));
        } catch (Throwable thrown) {
            // MessageDigest.getInstance declares a checked exception that sha256Hex does not;
            // rethrow passes it on without wrapping.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
