package app.session3

/* part chat (chatM, session 50): the type TranscriptContent names here; its TurnListContent slot holds it. */
typealias TranscriptSession = WindowPositioner
internal typealias SessionGateway = QueueState
