/*
 * Bundles a session scope with a list of conversation threads.
 */
package app.chat

import app.model.ConversationThread
import app.model.SessionScope

data class Seed(
    val scope: SessionScope,
    val threads: List<ConversationThread>,
)
