package tracing;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for an SDK's trace log (no registry serves the SDK): records one line of key/value pairs under the
 * given tag (or "TraceLog") to Logcat.
 */
public final class TraceLog {
    private TraceLog() {
    }

    public static void record(String tag, Object[] pairs) {
        Log.d(tag == null ? "TraceLog" : tag, Arrays.toString(pairs));
    }
}
