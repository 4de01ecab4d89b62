/*
 * Abstract class that declares no fields, methods or constructors of its own.
 */
package app.settings;

public abstract class AbstractPlaceholder {
}
