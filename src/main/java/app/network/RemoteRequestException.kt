package app.network

import java.io.IOException

/**
 * A page request to the service that failed, with the cursor it asked from (LoadOlderMessagesAction records it for a
 * retry; written from its catch, no file holds it).
 */
class RemoteRequestException(val cursor: Int?, cause: Throwable) : IOException(cause)
