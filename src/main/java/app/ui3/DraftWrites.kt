package app.ui3

import app.chat.ChatViewModel
import app.chat.ComposerDraft

/** Sets the text of the draft stored under [key] (ChatViewModel.updateText). */
internal fun ChatViewModel.setText(key: String, value: String) = updateText(key, value)

/** Replaces the draft stored under [key] by what [update] makes of it (ChatViewModel.updateDraft). */
internal fun ChatViewModel.updateItems(key: String, update: (ComposerDraft?) -> ComposerDraft?) = updateDraft(key, update)
