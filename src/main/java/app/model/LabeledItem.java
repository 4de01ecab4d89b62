/*
 * Interface requiring one method, getLabel, that returns a String.
 */
package app.model;

public interface LabeledItem {
    String getLabel();
}
