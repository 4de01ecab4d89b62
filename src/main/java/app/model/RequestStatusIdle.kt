package app.model

/** No answer has been sent for the prompt yet. */
object RequestStatusIdle : PromptAnswer()
