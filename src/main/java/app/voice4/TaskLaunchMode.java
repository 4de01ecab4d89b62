/*
 * Two constants, EXISTING_TASK then NEW_TASK, with no attached values.
 */
package app.voice4;

public enum TaskLaunchMode {
    EXISTING_TASK,
    NEW_TASK
}
