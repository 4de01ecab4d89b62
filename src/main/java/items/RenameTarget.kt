package items

import app.model.ConversationThread

/** A list row being renamed: the thread it shows. */
data class RenameTarget(val item: ConversationThread)
