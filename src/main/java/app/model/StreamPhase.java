/*
 * Three phases declared START, UPDATE, END, with no extra members.
 */
package app.model;

public enum StreamPhase {
    START,
    UPDATE,
    END
}
