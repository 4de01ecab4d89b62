/*
 * Memberless final class; RunStatus.Companion holds one instance of it.
 */
package app.model;

public final class RunStatusCompanion {
}
