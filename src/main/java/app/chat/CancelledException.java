/*
 * Checked exception with no fields or methods, used only as a signal.
 */
package app.chat;

public final class CancelledException extends Exception {
}
