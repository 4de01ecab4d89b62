/*
 * Mutable int box whose count starts at zero; it holds no logic.
 */
package app.cytalio;

public final class CounterHolder {
    public int count;
}
