/*
 * Value object that pairs an event name with a LinkedHashMap of attributes, compared and hashed by
 * content.
 */
package app.session2;

import java.util.LinkedHashMap;

public final class MetricObservation {
    public final String eventName;

    public final LinkedHashMap attributes;

    public MetricObservation(final String eventName, final LinkedHashMap attributes) {
        super();
        this.eventName = eventName;
        this.attributes = attributes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
        } else return true;
        if (!(other instanceof MetricObservation)) return false;
        if (!this.eventName.equals(((MetricObservation) other).eventName)) return false;
        // Map equality ignores entry order, so two observations with the same entries inserted in
        // different orders are equal. Insertion order shows only in the toString output.
        if (!this.attributes.equals(((MetricObservation) other).attributes)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Adds the attributes hash to 31 times the name hash; the event "a" (hash 97) with an
        // empty map (hash 0) gives 0 + 3007 = 3007.
        return this.attributes.hashCode() + this.eventName.hashCode() * 0x1F;
    }

    @Override
    public final String toString() {
        StringBuilder _this_toString = new StringBuilder("MetricObservation(eventName=");
        _this_toString.append(this.eventName);
        _this_toString.append(", attributes=");
        _this_toString.append(this.attributes);
        _this_toString.append(')');
        return _this_toString.toString();
    }
}
