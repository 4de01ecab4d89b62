/*
 * Abstract base whose subclasses must supply both getTitle and getSummary strings.
 */
package app.model;

public abstract class TitledSummary {
    public abstract String getTitle();

    public abstract String getSummary();
}
