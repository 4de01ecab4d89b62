package app.util7;

import android.util.Log;

/**
 * Log helper of the analytics code: each call takes a tag and then key/value pieces that are joined
 * into one message; a Throwable among them is logged with its stack trace. Also holds the string
 * checks its callers use before logging.
 */
public final class Log2 {

    private Log2() {
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts), throwableOf(parts));
    }

    public static void warn(String tag, Object... parts) {
        Log.w(tag, join(parts), throwableOf(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts), throwableOf(parts));
    }

    /** Logs that an error was caught at the tag's place, with no further detail. */
    public static void logError(String tag) {
        Log.e(tag, "error");
    }

    public static void logEvent(String tag, Object... parts) {
        Log.i(tag, join(parts), throwableOf(parts));
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts == null) {
            return sb.toString();
        }
        for (Object part : parts) {
            if (part instanceof Throwable) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static Throwable throwableOf(Object[] parts) {
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    return (Throwable) part;
                }
            }
        }
        return null;
    }
}
