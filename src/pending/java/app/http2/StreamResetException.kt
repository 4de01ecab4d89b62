package app.http2

import java.io.IOException

/**
 * The error code is kept on the exception and also appears in its message.
 */
class StreamResetException(val errorCode: ErrorCode) : IOException("stream was reset: $errorCode")
