/*
 * Three layout modes; reordering them changes ordinal() and compareTo results.
 */
package app.ui;

public enum LayoutMode2 {
    Standard,

    Compact,

    Inline
}
