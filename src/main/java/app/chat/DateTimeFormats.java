/*
 * Shared formatters for 24-hour hour:minute and month/day text, built once at class load with the
 * device's default locale.
 */
package app.chat;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

public abstract class DateTimeFormats {
    public static final DateTimeFormatter timeFormat;
    public static final DateTimeFormatter dateFormat;

    static {
        timeFormat = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault());
        dateFormat = DateTimeFormatter.ofPattern("MM/dd", Locale.getDefault());
    }
}
