/*
 * Empty interface; implementing it only tags a type.
 */
package app.notification;

public interface Marker {
}
