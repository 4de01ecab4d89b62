/*
 * Three view modes, list, detail and edit; the declaration order fixes their ordinals 0 to 2.
 */
package app.automation;

public enum ViewMode {
    LIST,
    DETAIL,
    EDIT;
}
