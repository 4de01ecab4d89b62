package app.chat

/**
 * Where the bytes of an image payload come from: held in memory ([ByteArrayWrapper]) or read from
 * a file ([LocalFile]).
 */
sealed interface PayloadSource
