/*
 * Holds the last known foreground state and passes each change to the registered listeners.
 */
package app.util7;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AppStatusTrigger {
    public static boolean isAppOnForeground = true;
    /**
     * Entries are cast to AppStatusListener when notified, so any other object type causes a
     * ClassCastException.
     */
    public static final List listeners = Collections.synchronizedList(new ArrayList());

    public static void postAppStatus(boolean isForeground) {
        Log2.debug("UTServerAppStatusTrigger",
                "postAppStatus mIsAppOnForeground", isAppOnForeground,
                "isAppOnForeground", isForeground
        );
        AppStatusTrigger.isAppOnForeground = isForeground;

        // The flag is updated before notifying, so listeners already see the new state. Calls run
        // in list order on the calling thread, once for each post, even if the state did not
        // change.
        for(int i = 0; i < AppStatusTrigger.listeners.size(); ++i) {
            if(isForeground) {
                ((AppStatusListener) AppStatusTrigger.listeners.get(i)).onForeground();
            } else {
                ((AppStatusListener) AppStatusTrigger.listeners.get(i)).onBackground();
            }
        }

    }
}
