/*
 * Declares no members, so implementing it adds only a type tag.
 */
package app.cache2;

public interface CacheEntryMarker {}
