package app.session3

/* The type TranscriptContent names here; its TurnListContent slot holds it. */
typealias TranscriptSession = WindowPositioner
internal typealias SessionGateway = QueueState
