package app.text;

import java.util.regex.Pattern;

/** The shared pattern the analytics upload strips from its JSON before encrypting it: line breaks and tabs. */
public final class PatternHolder {
    public static final Pattern pattern = Pattern.compile("[\\t\\r\\n]");

    private PatternHolder() {
    }
}
