package app.session3

/** The turn list's composer queue (TurnListContent) is the session's ComposerQueueState. */
internal typealias QueueState = ComposerQueueState
