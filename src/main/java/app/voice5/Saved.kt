package app.voice5

/** The recorded voiceprint was persisted; shown briefly before the status returns to [Idle]. */
data object Saved : ApiResult
