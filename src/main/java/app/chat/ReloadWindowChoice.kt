/*
 * Holds the chosen conversation thread together with the reloaded one.
 */
package app.chat

import app.model.ConversationThread

data class ReloadWindowChoice(val chosen: ConversationThread, val reloaded: ConversationThread)
