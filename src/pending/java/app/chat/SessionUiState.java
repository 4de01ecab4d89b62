package app.chat;

import geometry.ComposeNode;
import runtime.ComposerKt;
import runtime.MutableState2;
import app.ui.unit.IntSize;

/**
 * Observable UI state. Each field starts at an empty or zero value so the first composition has
 * something to read.
 */
public final class SessionUiState {
    public final MutableState2 text = ComposerKt.mutableStateOf("");
    public final MutableState2 size = ComposerKt.mutableStateOf(new IntSize(0L));
    public final MutableState2 minutes = ComposerKt.mutableStateOf(new ComposeNode(0L));
    public final MutableState2 seconds = ComposerKt.mutableStateOf(new ComposeNode(0L));
}
