/*
 * Mutable box for one boolean, starting false, that can be handed around by reference and changed
 * in place.
 */
package app.chat;

public final class StateFlag {

    public boolean value;
}
