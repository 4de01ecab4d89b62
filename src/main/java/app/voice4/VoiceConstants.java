/*
 * Final class with no fields or methods beyond its default constructor.
 */
package app.voice4;

public final class VoiceConstants {
}
