package app.session3

/** part chat (chatK, session 48): the turn list's composer queue (TurnListContent) is the session's ComposerQueueState. */
internal typealias QueueState = ComposerQueueState
