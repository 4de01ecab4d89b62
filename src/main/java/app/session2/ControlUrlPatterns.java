/*
 * Helpers for reading values from loosely typed maps, plus a pattern for qbot URLs.
 */
package app.session2;

import java.util.Map;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public abstract class ControlUrlPatterns {

    public static final Regex qbotUrlPattern = new Regex("^[a-z][a-z0-9+.-]*://qbot(?:[/?#:]|$)", RegexOption.IGNORE_CASE);

    public static final Boolean parseBoolean(String str, Map map) {
        Boolean result = null;
        Object tmpOption = map.get(str);
        if (tmpOption != null) {
            if (tmpOption instanceof Boolean) {
                return (Boolean) tmpOption;

            } else if (tmpOption instanceof Number) {
                // Uses intValue, so 0.5 truncates to 0 and reads as false.
                return ((Number) tmpOption).intValue() != 0;


            } else if (tmpOption instanceof String) {
                String tmp = (String) tmpOption;
                // Only exactly "true" or "false" convert; any other text, or any other value type,
                // gives null.
                result = StringsKt.toBooleanStrictOrNull(tmp);
            }
        }
        return result;
    }

    public static final String firstNonBlank(Map map, String... resultCode) {

        String result = null;

        // Keys are tried in order; the first value whose trimmed toString is non-empty wins, and
        // null comes back when none qualifies.
        for (String entry : resultCode) {
            String target;

            Object tmp = map.get(entry);
            if (tmp != null) {
                target = tmp.toString();
                if (target != null) {
                    result = StringsKt.trim(target).toString();
                    if (result == null || result.length() <= 0) {
                        result = null;
                    }
                }
            }
            if (result != null) {
                break;
            }
        }
        return result;
    }
}
