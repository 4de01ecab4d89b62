package app.feedback;

import java.util.Iterator;
import java.util.Map;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Validates request ids and pulls one from a header map.
 */
public abstract class RequestIdUtils {
    /**
     * The match covers the whole string: 1 to 128 letters, digits, "_" or "-". A "." or ":" is
     * rejected here, although the response logger accepts them.
     */
    public static final Regex requestIdPattern = new Regex("[A-Za-z0-9_-]{1,128}");

    public static final String sanitizeRequestId(String str) {
        if (str == null || !requestIdPattern.matches(str)) {
            return null;
        }
        return str;
    }

    public static final String requestIdFromHeaders(Map headers) {
        Iterator it = headers.entrySet().iterator();
        Object found = null;
        while (it.hasNext()) {
            Object next = it.next();
            Map.Entry candidate = (Map.Entry) next;
            // The header name is matched case-insensitively, and the first match in iteration
            // order is used.
            if (StringsKt.equals((String) candidate.getKey(), "X-Request-Id", true)) {
                found = next;
                break;
            }
        }
        Map.Entry entry = (Map.Entry) found;
        // A missing header, null value or value that fails the pattern all give null.
        if (entry != null && entry.getValue() != null) {
            return sanitizeRequestId((String) entry.getValue());
        }
        return null;
    }
}
