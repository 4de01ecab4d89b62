package network.protocol;

import com.ut.mini.UTHitBuilders;
import java.util.Map;

/** The app-launch hit (page, its values, an argument, the event id) that the UT tracker sends. */
public final class AppLaunchHitBuilder extends UTHitBuilders.UTHitBuilder {
    public AppLaunchHitBuilder(String page, Map<String, String> values, String arg1, int eventId) {
        setProperty("_page", page);
        setProperty("_eventId", String.valueOf(eventId));
        if (arg1 != null) {
            setProperty("_arg1", arg1);
        }
        if (values != null) {
            setProperties(values);
        }
    }
}
