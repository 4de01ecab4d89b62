/*
 * Two alignment choices, Center and Start, whose ordinals index the table in AlignmentSwitchMap.
 */
package app.ui;

public enum Alignment {
    Center,
    Start;

    Alignment() {
    }
}
