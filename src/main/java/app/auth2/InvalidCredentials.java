/*
 * Singleton banner message for rejected credentials; any two instances are equal and share one
 * fixed hash code.
 */
package app.auth2;

public final class InvalidCredentials extends BannerMessage {
    public static final InvalidCredentials INSTANCE = new InvalidCredentials(10);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof InvalidCredentials;
    }

    @Override
    public final int hashCode() {
        return -1382991832;
    }

    @Override
    public final String toString() {
        return "InvalidCredentials";
    }

    /**
     * The code argument is not kept.
     */
    public InvalidCredentials(int code) {
        super();
    }
}
