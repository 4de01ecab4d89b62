/*
 * Mutable box for a nullable Boolean, which can be true, false or null.
 */
package app.chat;

public final class FlagHolder2 {
    public Boolean value;
}
