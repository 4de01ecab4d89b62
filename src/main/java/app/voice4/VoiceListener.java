/*
 * Interface with no members, so it carries no behavior of its own.
 */
package app.voice4;

public interface VoiceListener {
}
