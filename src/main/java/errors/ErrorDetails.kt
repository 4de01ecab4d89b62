package errors

/** What a failure says of itself (the setup sheet's server error, QbotInitCoroutine): its message, null when blank. */
fun errorDetails(e: Throwable): String? = e.message?.takeIf(String::isNotBlank)
