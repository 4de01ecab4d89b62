package app.sellerel

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest

/**
 * Small shared helpers: text sizes, storage keys scoped by a hashed value, stream copies and
 * number reads from decoded JSON maps.
 */
object AgentUiUtils {
    /** Packed type bits of a TextUnit in sp and em. */
    private const val TYPE_SP = 1L shl 32
    private const val TYPE_EM = 2L shl 32

    @JvmStatic
    @JvmName("packIntSize")
    fun packIntSize(value: Int): TextUnit = value.sp

    @JvmStatic
    @JvmName("sp")
    fun sp(value: Int): TextUnit = value.sp

    @JvmStatic
    fun textUnit(value: Int): TextUnit = value.sp

    @JvmStatic
    fun textUnitOf(value: Float, type: TextUnitType): TextUnit = TextUnit(value, type)

    /**
     * Builds a size from its value and the packed type bits (1 shl 32 for sp, 2 shl 32 for em);
     * any other type gives an unspecified size.
     */
    @JvmStatic
    fun packFloatBits(value: Float, type: Long): TextUnit = when (type) {
        TYPE_SP -> value.sp
        TYPE_EM -> value.em
        else -> TextUnit.Unspecified
    }

    /**
     * "prefix:" followed by the SHA-256 hex of the value, so keys and file names built from ids,
     * URLs or joined fields never hold the raw value and are safe as a file name after the colon.
     */
    @JvmStatic
    fun buildScopedKey(baseKey: String, accountId: String): String = "$baseKey:${sha256Hex(accountId)}"

    @JvmStatic
    fun buildKey(prefix: String, value: String): String = buildScopedKey(prefix, value)

    @JvmStatic
    fun uiPart(prefix: String, value: String): String = buildScopedKey(prefix, value)

    @JvmStatic
    fun sanitizePath(prefix: String, value: String): String = buildScopedKey(prefix, value)

    private fun sha256Hex(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /**
     * The number under key, from a number or a numeric string; null when absent, not numeric,
     * infinite or NaN.
     */
    @JvmStatic
    fun getFiniteDouble(key: String, map: Map<*, *>): Double? {
        val value = when (val raw = map[key]) {
            is Number -> raw.toDouble()
            is String -> raw.trim().toDoubleOrNull()
            else -> null
        }
        return value?.takeIf { it.isFinite() }
    }

    @JvmStatic
    fun readBytes(stream: InputStream): ByteArray = stream.readBytes()

    /** Copies the whole input to the output and returns the number of bytes copied. */
    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
