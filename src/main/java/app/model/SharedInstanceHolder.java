/*
 * Memberless class exposing one eagerly created shared instance as INSTANCE.
 */
package app.model;

public final class SharedInstanceHolder {
    public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();
}
