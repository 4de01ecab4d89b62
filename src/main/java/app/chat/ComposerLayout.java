package app.chat;

import androidx.compose.ui.unit.Dp;

/*
 * Written for ChatScreenContent, which reads these members and no file held the class; it waits in
 * src/pending/java with that file.
 */

/** How the home composer is laid out: compact or expanded, and the bottom inset it keeps (null: none of its own). */
public final class ComposerLayout {
    public final boolean compact;
    public final boolean expanded;
    public final Dp bottomInset;

    public ComposerLayout(boolean compact, boolean expanded, Dp bottomInset) {
        this.compact = compact;
        this.expanded = expanded;
        this.bottomInset = bottomInset;
    }
}
