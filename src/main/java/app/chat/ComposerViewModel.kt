package app.chat

/**
 * The composer's state owner as NavigationSelectionHandler reads it: [uiState] is the input's
 * state, its pending selection request and its editor. Guess from the names: the handler only reads the state.
 */
class ComposerViewModel internal constructor(internal var uiState: ComposerInputState)

/** The editor a focused composer edits (NavigationSelectionHandler's `focus`; null: the composer keeps no editor). */
internal val ComposerInputState.focus: TextFieldStateHolder? get() = editingState
