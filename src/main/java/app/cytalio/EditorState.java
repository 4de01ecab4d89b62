/*
 * Seven editor states; ordinals follow declaration order, from Idle to Unknown.
 */
package app.cytalio;

public enum EditorState {
    Idle,
    Loading,
    Submitting,
    Editing,
    Saving,
    Waiting,
    Unknown;
}
