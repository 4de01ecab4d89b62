/*
 * Abstract class with no members; subclasses gain only the type from it.
 */
package app.voice4;

public abstract class VoiceSessionBase {
}
