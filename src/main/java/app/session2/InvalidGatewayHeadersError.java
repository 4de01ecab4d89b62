/*
 * Singleton error for gateway authentication headers. equals accepts any
 * InvalidGatewayHeadersError, the constant hashCode keeps hashing consistent with that, and
 * toString prints InvalidGatewayHeaders instead of the longer message.
 */
package app.session2;

public final class InvalidGatewayHeadersError extends MessageException {
    public static final InvalidGatewayHeadersError INSTANCE = new InvalidGatewayHeadersError("The gateway authentication headers are missing or invalid.");

    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof InvalidGatewayHeadersError;
        } else {
            return true;
        }
    }

    public String toString() {
        return "InvalidGatewayHeaders";
    }

    public int hashCode() {
        return -986314944;
    }

    public InvalidGatewayHeadersError(String message) {
        super(message);
    }
}
