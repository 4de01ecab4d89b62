package app.realtime

/**
 * Final status of a realtime response (ResponseFinished.status): app/voice3/VoiceEventCodec.kt maps
 * "completed", "failed" and "canceled"/"cancelled" to the objects and passes any other status,
 * or none, through as ResponseStatusOther.
 */
sealed interface ResponseStatus

data object ResponseCompleted : ResponseStatus

data object ResponseFailed : ResponseStatus

data object ResponseCancelled : ResponseStatus

data class ResponseStatusOther(val status: String?) : ResponseStatus
