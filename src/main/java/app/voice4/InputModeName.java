/*
 * Voice and text modes with lowercase values; InputModeSwitchMap numbers them for switches.
 */
package app.voice4;

public enum InputModeName {
    VOICE("voice"),
    TEXT("text");

    public final String value;

    InputModeName(String value) {
        this.value = value;
    }
}
