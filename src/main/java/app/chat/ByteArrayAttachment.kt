/*
 * Wraps a raw byte array so it can be passed wherever a Marker is accepted.
 */
package app.chat

class ByteArrayAttachment(
    val bytes: ByteArray,
) : Marker
