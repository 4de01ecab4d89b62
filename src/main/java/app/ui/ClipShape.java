/*
 * Two-constant enum, Circular and Plain, with no fields or methods of its own.
 */
package app.ui;

public enum ClipShape {
    Circular,
    Plain
}
