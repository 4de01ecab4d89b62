package app.voice3

/** Result of a keyed conversation action whose remote call succeeded. */
object SuccessResult
