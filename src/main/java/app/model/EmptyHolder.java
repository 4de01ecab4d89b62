/*
 * Declares a final class with no fields and no methods beyond the default constructor.
 */
package app.model;

public final class EmptyHolder {
}
