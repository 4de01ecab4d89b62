package app.session2;

/**
 * Maps a request path to a coarse category label.
 */
public abstract class SessionPathClassifier {
    /**
     * Anchored at both ends; an optional trailing slash is accepted.
     */
    public static final zd.g_2 sessionEventsPattern = new zd.g_2("^/api/v1/remote/sessions/[^/]+/events/?$");
    /**
     * Matches only the turns, item children and item content endpoints under a session's vm path.
     */
    public static final zd.g_2 sessionVmPattern = new zd.g_2("^/api/v1/remote/sessions/[^/]+/vm/(turns|items/[^/]+/(children|content))/?$");
    public static final zd.g_2 environmentAttachmentPattern = new zd.g_2("/api/v1/remote/environments/[^/]+/attachments/[^/]+/(prepare|preparation)");

    /**
     * Order matters: events and vm paths also contain "/sessions/", so the anchored patterns must
     * run first. Anything that matches nothing is "unclassified".
     */
    public static final String classifyPath(String string) {
        if (sessionEventsPattern.e(string)) {
            return "events";
        } else if (sessionVmPattern.e(string)) {
            return "vm";
        } else if (zd.j.g0(string, "/sessions/", false) || zd.j.g0(string, "/cloud-sessions/", false)) {
            return "session_resource";
        } else if (zd.q_2.T(string, "/sessions", false) || zd.q_2.T(string, "/cloud-sessions", false)) {
            return "sessions";
        } else {
            return "unclassified";
        }
    }

    public static final boolean isEventsOrVmPath(String string) {
        return sessionEventsPattern.e(string) || sessionVmPattern.e(string);
    }
}
