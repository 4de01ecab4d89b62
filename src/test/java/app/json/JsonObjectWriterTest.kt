package app.json

import java.io.BufferedWriter
import java.io.StringWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import schema.descriptor.EncodingException

@RunWith(RobolectricTestRunner::class)
class JsonObjectWriterTest {
    private enum class Kind { RENDERED }

    private fun write(value: Any?, ignoreNulls: Boolean): String {
        val out = StringWriter()
        val buffered = BufferedWriter(out)
        val writer = JsonObjectWriter(buffered, HashMap<Any, Any>(), hashMapOf<Any, Any>(String::class.java to ValueEncoder(0)), MapEntryEncoder(1), ignoreNulls)
        writer.writeValue(value)
        writer.writer.flush()
        return out.toString()
    }

    @Test
    fun writesNestedValuesAndDropsNullsWhenAsked() {
        val value = linkedMapOf("a" to listOf(1, "x", Kind.RENDERED), "b" to byteArrayOf(1, 2, 3), "c" to null)
        assertEquals("{\"a\":[1,\"x\",\"RENDERED\"],\"b\":\"AQID\",\"c\":null}", write(value, false))
        assertEquals("{\"a\":[1,\"x\",\"RENDERED\"],\"b\":\"AQID\"}", write(value, true))
        assertEquals("{\"key\":\"k\",\"value\":2}", write(java.util.AbstractMap.SimpleEntry("k", 2), false))
    }

    @Test
    fun rejectsMapsWithNonStringKeys() {
        assertThrows(EncodingException::class.java) { write(mapOf(1 to "one"), false) }
    }
}
