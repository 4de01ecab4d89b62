package app.automation

/* The type TranscriptContent names here; its TurnListContent slot holds it. */
typealias AutomationRunner = app.feedback.FeedbackController
