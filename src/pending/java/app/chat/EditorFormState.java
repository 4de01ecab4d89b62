package app.chat;

import androidx.compose.foundation.text.selection.Selection;

/**
 * Mutable holder; every field starts as false or null until set.
 */
public final class EditorFormState {

    public boolean active;

    public boolean focused;

    public Selection value;
}
