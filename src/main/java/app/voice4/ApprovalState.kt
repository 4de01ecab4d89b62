package app.voice4

/** One content block of a scheduler message: markdown, thinking text, a tool use, an approval request or an ask-user prompt. */
interface ApprovalState
