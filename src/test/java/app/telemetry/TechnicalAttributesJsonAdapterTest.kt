package app.telemetry

import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TechnicalAttributesJsonAdapterTest {
    private val adapter = TechnicalAttributesJsonAdapter.instance

    @Test
    fun scalarsKeepTheirKindAndNumbersBecomeLongOrDouble() {
        val attributes = adapter.fromJson("""{"screen":"home","cold":true,"count":12,"ratio":1e3}""")
        assertEquals(mapOf("screen" to "home", "cold" to true, "count" to 12L, "ratio" to 1000.0), attributes)
    }

    @Test
    fun integerBeyondLongIsRejected() {
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"count":9223372036854775808}""") }
    }
}
