package app.voice4

/** A content block whose content has not arrived yet: its message is looked at again later. */
object EmptyBlock : ApprovalState

/** A block reporting that a submission to the scheduler failed; it holds no text to speak. */
object SubmitFailureReport : ApprovalState

/** A block recording a submission to the scheduler; it holds no text to speak. */
object SubmitRequest : ApprovalState
