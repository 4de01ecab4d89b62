package app.update

object UpdateDialogs {
    /** The error code a failed span reports: the error's class name, as the auth logs' error_type. */
    @JvmStatic
    fun errorReason(error: Throwable): String = error.javaClass.simpleName.ifBlank { error.javaClass.name }
}
