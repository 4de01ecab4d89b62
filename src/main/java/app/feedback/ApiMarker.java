/*
 * Declares an empty interface with no methods to implement.
 */
package app.feedback;

public interface ApiMarker {}
