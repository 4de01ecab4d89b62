package app.chat;

import androidx.compose.ui.Alignment;

/**
 * Maps three horizontal text alignments to Compose alignments that center vertically. They use
 * start and end, so LEFT and RIGHT swap in right-to-left layouts.
 */
public enum TextAlignment {
    LEFT(Alignment.Companion.getCenterStart()),
    CENTER(Alignment.Companion.getCenter()),
    RIGHT(Alignment.Companion.getCenterEnd());

    public final Alignment alignment;

    TextAlignment(Alignment alignment) {
        this.alignment = alignment;
    }
}
