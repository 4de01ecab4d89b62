package app.voice5

/** The enrollment session has not been started; the state a cancelled session publishes unless updateState set another. */
data object NotStarted : ApiResult
