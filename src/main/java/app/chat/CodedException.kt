/*
 * A runtime exception that carries an AttachmentError code alongside an optional cause.
 */
package app.chat

class CodedException(
    val code: AttachmentError,
    cause: Exception?,
) : RuntimeException(cause)
