package app.voice4

/** A result the realtime voice session produces: a transcript change, an operation status, a failure or an audio state. */
interface VoiceResult
