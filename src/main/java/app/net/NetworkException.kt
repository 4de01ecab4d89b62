package app.net

/** A request that failed on the network before any answer came. */
class NetworkException(message: String? = null, cause: Throwable? = null) : java.io.IOException(message, cause)
