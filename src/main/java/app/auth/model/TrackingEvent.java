/*
 * Holds an event name and an insertion-ordered attribute map in final fields, with equality,
 * hashing and text form all derived from both.
 */
package app.auth.model;

import java.util.LinkedHashMap;

/**
 * A tracking event with a name and attributes.
 */
public final class TrackingEvent {
    public final String name;
    public final LinkedHashMap attributes;

    public TrackingEvent(String name, LinkedHashMap attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    /**
     * name and attributes must be non-null, since equals and hashCode call methods on them
     * directly.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TrackingEvent) {
                TrackingEvent event = (TrackingEvent) o;
                if (name.equals(event.name)) {
                    // Map equality compares entries only, so two events whose attributes were
                    // inserted in different orders are still equal.
                    if (attributes.equals(event.attributes)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Result is 31 * name.hashCode() + attributes.hashCode(), consistent with equals using the
        // same two fields.
        int nameHash = name.hashCode() * 31;
        return attributes.hashCode() + nameHash;
    }

    @Override
    public final String toString() {
        return "Event(name=" + name + ", attributes=" + attributes + ")";
    }
}
