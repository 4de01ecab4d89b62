package app.model

/** The state of an answer to a prompt. */
abstract class PromptAnswer
