/*
 * Empty abstract class with no members; subclasses inherit nothing from it.
 */
package app.model;

public abstract class ModelBase {
}
