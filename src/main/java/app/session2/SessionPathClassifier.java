/*
 * Sorts request paths into category labels. It checks from most specific to most general and
 * returns the first label that matches.
 */
package app.session2;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class SessionPathClassifier {
    public static final Regex sessionEventsPattern = new Regex("^/api/v1/remote/sessions/[^/]+/events/?$");
    public static final Regex sessionVmPattern = new Regex("^/api/v1/remote/sessions/[^/]+/vm/(turns|items/[^/]+/(children|content))/?$");
    public static final Regex environmentAttachmentPattern = new Regex("/api/v1/remote/environments/[^/]+/attachments/[^/]+/(prepare|preparation)");

    /**
     * For example "/api/v1/remote/sessions/abc/events" gives "events",
     * "/api/v1/remote/sessions/abc" gives "session_resource", and "/api/v1/remote/sessions" gives
     * "sessions". A trailing slash, as in "/api/v1/remote/sessions/", makes the path contain
     * "/sessions/", so it is "session_resource".
     */
    public static final String classifyPath(String string) {
        if (sessionEventsPattern.matches(string)) {
            return "events";
        } else if (sessionVmPattern.matches(string)) {
            return "vm";
        } else if (StringsKt.contains(string, "/sessions/", false) || StringsKt.contains(string, "/cloud-sessions/", false)) {
            return "session_resource";
        } else if (StringsKt.endsWith(string, "/sessions", false) || StringsKt.endsWith(string, "/cloud-sessions", false)) {
            return "sessions";
        } else {
            return "unclassified";
        }
    }

    public static final boolean isEventsOrVmPath(String string) {
        return sessionEventsPattern.matches(string) || sessionVmPattern.matches(string);
    }
}
