/*
 * Maps a string to the first OpenMode entry whose value equals it, scanning entries in declaration
 * order. The comparison is case-sensitive, and when nothing matches the result is OpenMode.Normal
 * rather than null.
 */
package app.auth2;

public final class AuthModeLookup {
    public static OpenMode fromValue(String value) {
        OpenMode entry2;
        java.util.Iterator it = OpenMode.getEntries().iterator();
        while (true) {
            boolean found = it.hasNext();
            entry2 = null;
            if (!found) {
                entry2 = null;
                break;
            }
            entry2 = (OpenMode)it.next();
            if (entry2.value.equals(value)) {
                break;
            }
        }
        if ((OpenMode)entry2 == null) {
            return OpenMode.Normal;
        }
        return (OpenMode)entry2;
    }
}
