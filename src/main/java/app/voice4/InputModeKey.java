/*
 * Voice and text modes, each carrying its lowercase name as value.
 */
package app.voice4;

public enum InputModeKey {
    VOICE("voice"),
    TEXT("text");

    public final String value;

    InputModeKey(String value) {
        this.value = value;
    }
}
