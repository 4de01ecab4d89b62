/*
 * Keeps one shared, size-capped list of log strings, dropping the oldest entry once capacity is
 * reached.
 */
package app.logbuffer;

import android.text.TextUtils;

import java.util.Vector;

public final class LogBuffer {
    public static final LogBuffer shared = new LogBuffer();

    public Vector<String> entries = new Vector();
    public int capacity = 1000;


    public final void append(String entry) {
        // Null and empty strings are ignored.
        if (!TextUtils.isEmpty(entry)) {
            if (entries.size() >= capacity) {
                entries.remove(0);
            }
            entries.add(entry);
        }
    }
}
