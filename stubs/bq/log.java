/*
 * Stand-in for bq.log of Tencent's BqLog (a native logging library that no registry serves):
 * a log that appends plain text lines, at once, to a file named after its config's
 * appenders_config.<name>.file_name as "<file_name>_<yyyyMMdd>_0.logcompr". No compression,
 * rolling, expiry or async buffer; only the members the app calls.
 */
package bq;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class log {
    private static final List<log> created = new ArrayList<>();

    private final String fileName;

    protected log(String config) {
        String found = null;
        if (config != null) {
            for (String line : config.split("\n")) {
                String[] pair = line.trim().split("=", 2);
                if (pair.length == 2 && pair[0].startsWith("appenders_config.") && pair[0].endsWith(".file_name")) {
                    found = pair[1].trim();
                }
            }
        }
        fileName = found;
        synchronized (created) {
            created.add(this);
        }
    }

    /** False when the config named no file to write to. */
    public boolean is_valid() {
        return fileName != null;
    }

    /** Lines are written as they are logged, so there is nothing left to flush. */
    public void force_flush() {
    }

    public static void force_flush_all_logs() {
        synchronized (created) {
            for (log each : created) each.force_flush();
        }
    }

    /** This stand-in installs no native crash handler. */
    public static void enable_auto_crash_handle() {
    }

    /** Replaces each "{}" of the format with the next argument and appends the line. */
    protected boolean do_log(String level, String category, String format, Object... args) {
        if (fileName == null) return false;
        StringBuilder text = new StringBuilder();
        int from = 0;
        int next = 0;
        for (int at = format.indexOf("{}"); at >= 0 && next < args.length; at = format.indexOf("{}", from)) {
            text.append(format, from, at).append(args[next++]);
            from = at + 2;
        }
        text.append(format.substring(from));
        Date now = new Date();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
            + " [" + level + "] [" + category + "] " + text + "\n";
        File file = new File(fileName + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + "_0.logcompr");
        synchronized (this) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
