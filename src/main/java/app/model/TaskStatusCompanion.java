/*
 * Memberless final class; TaskStatus.Companion holds one instance of it.
 */
package app.model;

public final class TaskStatusCompanion {
}
