package app.settings

/**
 * The simple class name of this error, which the settings actions log as `error_type` (never the
 * message, so no server text reaches the logs).
 */
internal fun Throwable.exceptionName(): String = javaClass.simpleName
