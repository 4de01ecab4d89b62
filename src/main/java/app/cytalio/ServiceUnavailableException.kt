package app.cytalio

/** The service answered that it can't serve the request now (reported as ErrorKind.UNAVAILABLE). */
class ServiceUnavailableException(message: String? = null) : Exception(message)
