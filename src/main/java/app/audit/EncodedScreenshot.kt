package app.audit

/**
 * A screenshot compressed to JPEG: the bytes kept, their Base64 text, the size of the bitmap they
 * came from, their length and the quality used.
 */
class EncodedScreenshot(
    val bytes: ByteArray,
    val base64: String,
    val width: Int,
    val height: Int,
    val byteCount: Int,
    val jpegQuality: Int,
)
