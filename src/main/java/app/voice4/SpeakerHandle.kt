package app.voice4

/** A live voice session as the app's suspend paths (voiceprint enrollment, background) hold it. */
interface SpeakerHandle
