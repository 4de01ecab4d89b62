package app.automation

/* part chat (chatM, session 50): the type TranscriptContent names here; its TurnListContent slot holds it. */
typealias AutomationRunner = app.feedback.FeedbackController
