/*
 * Three outcomes of an operation: success, failure or cancellation.
 */
package app.chat;

public enum OperationResult {
    SUCCESS,
    FAILURE,
    CANCELLED
}
