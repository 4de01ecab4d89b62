package app.voice4

/** Counts the responses a voice session asked the server for on its own (the idle prompt). */
class VoiceResponseStats {
    var requestedResponses = 0
}
