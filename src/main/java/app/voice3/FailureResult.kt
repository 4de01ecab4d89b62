package app.voice3

/** Result of a keyed conversation action whose remote call failed with [error]. */
class FailureResult(val error: Throwable)
