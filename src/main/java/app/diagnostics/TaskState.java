/*
 * Lifecycle stages of a task: started, then succeeded or failed.
 */
package app.diagnostics;

public enum TaskState {
   STARTED,
   SUCCEEDED,
   FAILED;
}
