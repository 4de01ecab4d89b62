package app.sellerel

import app.diagnostics.AppLogger

/**
 * Logs the audio route a voice [pipeline] ("input" capture or "output" playback) actually runs on:
 * each new route once, until [reset] forgets the last one.
 */
class PipelineTracker(private val pipeline: String) {
    private var lastRoute: String? = null

    fun recordRoute(routeType: Int?, deviceId: Int?, sessionId: Int, sampleRateHz: Int, channelCount: Int) {
        val route = "pipeline=$pipeline routeType=$routeType deviceId=$deviceId sessionId=$sessionId " +
            "sampleRateHz=$sampleRateHz channelCount=$channelCount"
        if (route == lastRoute) return
        lastRoute = route
        AppLogger.info("Alnevio.Voice", "realtime_voice_audio_route $route")
    }

    fun reset() {
        lastRoute = null
    }
}
