package app.feedback2

/**
 * A screen-recording event that RecordingStateHolder2.pendingState carries to the feedback form: the recording
 * started (RecordingStarted) or stopped without a result (RecordingStopped).
 */
interface BodyLambda
