/*
 * Empty interface with no methods; implementing it only adds a type.
 */
package app.session2;

public interface SessionMarker {
}
