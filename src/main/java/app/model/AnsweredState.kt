package app.model

/** The prompt's answer has been sent, or is being sent. */
object AnsweredState : PromptAnswer()
