/*
 * Three launch targets, each carrying its constant name in lowercase as value.
 */
package app.voice4;

public enum LaunchTarget {
    NEW_TASK("new_task"),
    EXISTING_TASK("existing_task"),
    VOICE_HISTORY("voice_history");

    public final String value;

    LaunchTarget(String value) {
        this.value = value;
    }
}
