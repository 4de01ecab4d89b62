package util.hash

import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.charset.StandardCharsets

class Murmur3HashFunctionTest {
    private val murmur = Hashing.MURMUR3_32

    // Guava's murmur3_32 keeps the same supplementary-plane packing in hashString.
    @Suppress("DEPRECATION")
    private val guava = com.google.common.hash.Hashing.murmur3_32(1526958062)

    private fun reference(bytes: ByteArray) = guava.hashBytes(bytes).asInt()

    @Test
    fun utf8FastPathAndByteArrayPathMatchMurmur3() {
        for (text in listOf("", "a", "abcd", "abcdefg", "h\u00e9llo w\u00f6rld", "\u20ac1", "x\ud83d\ude00y")) {
            val bytes = text.toByteArray(StandardCharsets.UTF_8)
            assertEquals(text, guava.hashString(text, StandardCharsets.UTF_8).asInt(), murmur.hashString(text, StandardCharsets.UTF_8).value)
            assertEquals(text, reference(bytes), Murmur3HashFunction.hashBytes(bytes).value)
        }
        // A charset other than UTF-8 hashes the encoded bytes.
        assertEquals(reference("abcde".toByteArray()), murmur.hashString("abcde", StandardCharsets.US_ASCII).value)
    }

    @Test
    fun loneSurrogateFallsBackToCharsetEncoding() {
        // getBytes replaces the unpaired surrogate with '?'.
        assertEquals(murmur.hashString("a?b", StandardCharsets.UTF_8), murmur.hashString("a\ud800b", StandardCharsets.UTF_8))
    }
}
