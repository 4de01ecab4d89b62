/*
 * A checked exception with no message, cause or extra fields.
 */
package app.cytalio;

public final class QueueException extends Exception {
}
