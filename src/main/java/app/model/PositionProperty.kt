/*
 * Holds a reflective reference to TimelineEntry's position property, usable wherever a KProperty1
 * is expected.
 */
package app.model

import kotlin.reflect.KProperty1

public object PositionProperty {
    public val position_PROPERTY: KProperty1<TimelineEntry, Position> = TimelineEntry::position
}
