package app.feedback2

/**
 * An event of the screen recording as RecordingStateHolder2.pendingState carries it: it started
 * ([RecordingStarted]), finished with a result ([RecordingResult]) or stopped without one ([RecordingStopped]).
 */
interface BodyLambda

/** The recording finished and left this file. */
data class RecordingResult(val attachment: RecordingAttachment) : BodyLambda

/** The recording stopped without a result; the reason names why (start_failed, empty_or_stop_failed, ...). */
data class RecordingStopped(val reason: String) : BodyLambda
