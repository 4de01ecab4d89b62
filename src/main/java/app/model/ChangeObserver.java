/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package app.model;

public interface ChangeObserver {
}
