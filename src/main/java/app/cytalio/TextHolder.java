/*
 * Mutable box for one LayoutCoordinates, null until some caller assigns it.
 */
package app.cytalio;

public final class TextHolder {
    public androidx.compose.ui.layout.LayoutCoordinates text;

    public TextHolder() {
    }
}
