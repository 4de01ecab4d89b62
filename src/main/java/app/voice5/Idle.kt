package app.voice5

/** No voiceprint enrollment runs: the status the settings screen starts from and returns to after a save. */
data object Idle : ApiResult
