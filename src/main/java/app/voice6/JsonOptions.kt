package app.voice6

import app.voice3.VoiceSchedulerMetadata

/**
 * The voice history's scheduler calls, as the graph hands them to the detail screen: stop a
 * scheduler session (stopLambda) and fetch a session's models and current model (fetchLambda).
 */
class JsonOptions(
    val stopLambda: suspend (String) -> Unit,
    val fetchLambda: suspend (String) -> VoiceSchedulerMetadata,
)
