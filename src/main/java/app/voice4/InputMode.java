/*
 * Two input modes, VOICE and TEXT, with no attached values.
 */
package app.voice4;

public enum InputMode {
    VOICE,
    TEXT
}
