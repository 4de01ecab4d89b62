/*
 * Mutable holder for one value of any type; both constructors leave value null.
 */
package app.chat;

public final class ValueBox {
    public Object value;

    public ValueBox() {}

    public ValueBox(int unused) {}
}
