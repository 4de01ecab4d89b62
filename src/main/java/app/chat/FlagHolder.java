/*
 * Mutable box for one boolean enabled flag, false until set.
 */
package app.chat;

public final class FlagHolder {
    public boolean enabled;
}
