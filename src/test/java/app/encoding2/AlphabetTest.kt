package app.encoding2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class AlphabetTest {
    @Test
    fun thirtyTwoCharactersTakeFiveBitsAndDecodeToTheirIndex() {
        val base32 = Alphabet("base32()", "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray())
        assertEquals(5, base32.bitsPerChar)
        assertEquals(2, base32.decodeTable['C'.code].toInt())
        assertEquals(-1, base32.decodeTable['a'.code].toInt())
    }

    @Test
    fun lengthThatIsNotAPowerOfTwoAndRepeatedCharactersAreRejected() {
        val length = assertThrows(IllegalArgumentException::class.java) { Alphabet("three", "abc".toCharArray()) }
        assertEquals("Illegal alphabet length 3", length.message)
        val repeat = assertThrows(IllegalArgumentException::class.java) { Alphabet("dup", "abca".toCharArray()) }
        assertEquals("Duplicate character: a", repeat.message)
    }
}
