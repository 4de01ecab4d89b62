package app.feedback2

/** The screen recording ended without a result, for [reason] ("start_failed", "empty_or_stop_failed"). */
data class RecordingStopped(val reason: String) : BodyLambda
