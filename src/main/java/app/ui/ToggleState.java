/*
 * A mutable box for one boolean, which is false until it is assigned.
 */
package app.ui;

public final class ToggleState {
    public boolean enabled;
}
