/*
 * Stand-in for the UT analytics SDK's plugin base (no registry serves the SDK): a plugin names the event ids it
 * attends to, its name, and handles one dispatched event. Only the abstract members its one subclass in the app
 * (app.ui.qbot.UtModule) overrides, under the names that subclass gives them; the stand-in dispatches nothing.
 */
package com.ut.mini.module.plugin;

import java.util.Map;

public abstract class UTPlugin {
    /** The event ids this plugin attends to. */
    public abstract int[] getIds();

    public abstract String getModuleName();

    /** Handles one event (page, event id, three arguments, the event's values); may return values to add. */
    public abstract Map sendEvent(String page, int eventId, String arg1, String arg2, String arg3, Map args);
}
