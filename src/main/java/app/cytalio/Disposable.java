/*
 * Single-method callback interface whose execute takes no arguments and returns nothing.
 */
package app.cytalio;

public interface Disposable {
    void execute();
}
