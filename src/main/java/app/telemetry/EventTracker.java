/*
 * Contract for sending a named event with properties, optionally tagged with a source string.
 */
package app.telemetry;

import java.util.Map;

public interface EventTracker {
    void track(String event, Map<String, ? extends Object> properties);

    void trackWithSource(String event, String source, Map<String, ? extends Object> properties);
}
