package app.composer

import app.chat.ui.EditorState

/**
 * The composer's editor state under the name ComposerEffect reads it by (its text and
 * the revision a dictation request is started against; TaskUpdateHandler reads the same state as EditorState).
 */
typealias ComposerText = EditorState
