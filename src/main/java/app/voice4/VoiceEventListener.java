/*
 * An interface without methods, so it can serve only as a type marker.
 */
package app.voice4;

public interface VoiceEventListener {}
