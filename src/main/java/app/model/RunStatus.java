/*
 * Four run states, PENDING first; Companion holds one RunStatusCompanion instance.
 */
package app.model;

public enum RunStatus {
    PENDING,
    RUNNING,
    COMPLETED,
    FAILED;
    
    public static final RunStatusCompanion Companion = new RunStatusCompanion();
}
