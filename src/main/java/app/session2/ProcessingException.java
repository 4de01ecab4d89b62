/*
 * Checked exception with no message or fields of its own; it is told apart by type alone.
 */
package app.session2;

public final class ProcessingException extends Exception {
}
