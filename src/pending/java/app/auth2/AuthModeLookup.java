package app.auth2;

public final class AuthModeLookup {
    /**
     * Finds the OpenMode whose value equals the given string. When nothing matches, including a
     * null input, it falls back to Normal.
     */
    public static OpenMode fromValue(String value) {
        OpenMode entry2;
        Wb.c_2 it = new Wb.c_2(0, OpenMode.entries);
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
