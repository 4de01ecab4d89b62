package app.session2

/** A task of the list as the cache sync reads it ([TaskSyncer]): the conversation thread. */
typealias WorkTaskStatus = app.model.ConversationThread
