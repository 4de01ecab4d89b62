package app.audio

/** An event of a capture pipeline, on its [AudioPipeline.events] flow (a playback generation's failure). */
interface AudioCaptureEvent
