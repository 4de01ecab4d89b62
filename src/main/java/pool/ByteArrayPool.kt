package pool

/**
 * The byte buffer a LazyStringList decodes from (written from that caller, no file holds it): [data] holds the
 * ByteArray of varint-coded string spans the list's block offsets point into.
 */
class ByteArrayPool(@JvmField var data: Any?)
