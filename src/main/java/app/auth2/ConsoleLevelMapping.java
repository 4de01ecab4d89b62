/*
 * Lookup from WebView console message level ordinal to case number: ERROR gives 1, WARNING gives
 * 2, and every other level stays 0, the default.
 */
package app.auth2;

import android.webkit.ConsoleMessage;

public abstract class ConsoleLevelMapping {
    public static final int[] $SwitchMap$android$webkit$ConsoleMessage$MessageLevel;

    static {
        int[] levels = new int[ConsoleMessage.MessageLevel.values().length];
        try {
            levels[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            levels[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$webkit$ConsoleMessage$MessageLevel = levels;
    }
}
