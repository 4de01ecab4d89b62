package app.session2

/** A session event that could not be posted (RemoteSessionRepository.submit), with the failure under it. */
class RemoteSessionException(message: String, cause: Throwable?) : RuntimeException(message, cause)
