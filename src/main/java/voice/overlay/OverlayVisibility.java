/*
 * Two-state visibility of the overlay: hidden or visible.
 */
package voice.overlay;

public enum OverlayVisibility {
    HIDDEN, VISIBLE
}
