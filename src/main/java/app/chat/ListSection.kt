/*
 * One titled section of conversation threads in a list, tagged by its bucket.
 */
package app.chat

import app.model.ConversationThread

data class ListSection(
    val kind: ThreadBucket,
    val title: String,
    val threads: List<ConversationThread>,
)
