/*
 * Names the two sides, above or below, on which an element can sit relative to its anchor.
 */
package app.chat;

public enum AnchorSide {
    Above,
    Below;

    AnchorSide() {
    }
}
