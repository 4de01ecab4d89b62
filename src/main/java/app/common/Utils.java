package app.common;

import app.bridge.StringFormatter;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import java.util.AbstractCollection;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Utility methods for various string and collection operations.
 */
public abstract class Utils {

    /** Application instance. */
    public static Application application;

    static {
        new Random();
    }

    /**
        * Constructs a string key from a URI in the format "{scheme}:{authority}:{path}",
        * using "http" for empty schemes and schemes starting with "http".
        *
        * @param uri the URI to key from
        * @return a normalized URI key string
        */
    public static String buildUriKey(Uri uri) {
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || scheme.startsWith("http")) {
            scheme = "http";
        }
        return StringFormatter.withSeparator(scheme, ":").append(uri.getAuthority()).append(":").append(uri.getPath()).toString();
    }

    /**
     * Parses a comma-separated list of longs.
     */
    public static long[] parseLongArray(String s) {
        // Empty tokens are skipped, so "1,,2" gives [1, 2] and "" gives an empty array. Spaces or
        // non-numbers throw NumberFormatException, and a null s throws NullPointerException.
        StringTokenizer st = new StringTokenizer(s, ",");
        int size = st.countTokens();
        long[] out = new long[size];
        for (int i = 0; i < size; i++) {
            out[i] = Long.parseLong(st.nextToken());
        }
        return out;
    }

    /**
     * Joins a collection of objects into a dot-separated string.
     *
     * @param collection the collection to join
     * @return the joined string, or null if the collection is null or empty
     */
    public static String joinWithDots(AbstractCollection collection) {
        if (collection == null) return null;

        Object[] items = collection.toArray();
        // An empty collection gives null, not "".
        if (items == null || items.length == 0) return null;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(".");
            }
            Object item = items[i];
            // A null item leaves an empty segment, so [a, null, b] gives "a..b".
            if (item != null) {
                sb.append(item.toString());
            }
        }
        return sb.toString();
    }

    /**
     * Parses a string to an integer, returning the fallback value if parsing fails.
     *
     * @param fallback the default value to return on parse failure
     * @param value    the string to parse
     * @return the parsed integer, or fallback
     */
    public static int parseIntOrDefault(int fallback, String value) {
        // Null or empty input returns fallback without logging. Other bad input, such as "12a" or
        // the overflowing "3000000000", is logged at error level first.
        if (value == null || value.length() == 0) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            EvoLog.errorWithCause("Utils", "to int fail", e);
            return fallback;
        }
    }
}
