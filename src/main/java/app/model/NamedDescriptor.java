/*
 * Subclasses must supply getName; getDescription returns an empty description unless overridden.
 */
package app.model;

public abstract class NamedDescriptor {
    public abstract String getName();

    public String getDescription() {
        return "";
    }
}
