package app.session2

/**
 * Formats one digest byte as two lowercase hex digits, the transform ClientFingerprint passes to
 * joinToString. [variant] is the case number the caller passes (5).
 */
class HexFormatter(val variant: Int) : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte)
}
