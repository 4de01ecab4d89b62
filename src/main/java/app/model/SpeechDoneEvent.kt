package app.model

/**
 * Speech recognition outcome sent when the recognizer reports that the speaker has finished.
 */
data object SpeechDoneEvent : Outcome
