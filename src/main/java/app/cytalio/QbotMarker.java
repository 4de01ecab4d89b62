/*
 * An empty interface with no members that types can implement as a tag.
 */
package app.cytalio;

public interface QbotMarker {}
