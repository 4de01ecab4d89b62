/*
 * Two-valued feedback reaction, LIKED or DISLIKED, carrying no extra data.
 */
package app.session3;

public enum Reaction {
    LIKED,
    DISLIKED;

    private Reaction() {
    }
}
