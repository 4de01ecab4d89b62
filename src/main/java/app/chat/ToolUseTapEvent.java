/*
 * Event record holding a name and an attribute map, with equality, hashing and text over both.
 */
package app.chat;

import java.util.Map;

public final class ToolUseTapEvent {
    public final String eventName;
    /**
     * Declared as Object but set only from the Map argument. equals and hashCode require it to be
     * non-null.
     */
    public final Object attributes;

    public ToolUseTapEvent(String str, Map map) {
        this.eventName = str;
        this.attributes = map;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ToolUseTapEvent) {
            ToolUseTapEvent toolUseTapEvent = (ToolUseTapEvent) obj;
            if (this.eventName.equals(toolUseTapEvent.eventName) && this.attributes.equals(toolUseTapEvent.attributes)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The hash is eventName * 31 + attributes.
        return this.attributes.hashCode() + (this.eventName.hashCode() * 31);
    }

    public final String toString() {
        return "ToolUseTapEvent(eventName=" + this.eventName + ", attributes=" + this.attributes + ")";
    }
}
