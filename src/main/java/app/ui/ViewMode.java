/*
 * Two modes whose ordinals, 0 and 1, follow declaration order, so reordering them changes those
 * values.
 */
package app.ui;

public enum ViewMode {
    Settings,
    Compact,
}
