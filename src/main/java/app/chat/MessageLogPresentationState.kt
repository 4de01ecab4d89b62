package app.chat

// A guess: how the message log is shown; StateSetter kind 10 only stores it.
class MessageLogPresentationState
