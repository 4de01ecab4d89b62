/*
 * An empty interface with no members; implementing it only tags a type.
 */
package app.session2;

public interface MarkerInterface { /* marker */ }
