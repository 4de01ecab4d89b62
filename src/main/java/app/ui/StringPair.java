/*
 * Immutable holder of two strings. It uses identity equality, since equals is not overridden.
 */
package app.ui;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
