package app.network

/**
 * A failed API call whose reason is given only as a message, such as a missing consent or an
 * answer that cannot be parsed.
 */
class ApiException(message: String) : Exception(message)
