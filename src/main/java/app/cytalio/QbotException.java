/*
 * Checked exception carrying only a message, with no cause.
 */
package app.cytalio;

public final class QbotException extends Exception {
    public QbotException(String message) {
        super(message);
    }
}
