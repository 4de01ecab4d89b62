package app.voice4

import org.junit.Assert.assertEquals
import org.junit.Test

class ClientKindParserTest {
    @Test
    fun trimsAndFoldsCaseAndFallsBackToUnknown() {
        assertEquals(ExecutionType.CLI, ClientKindParser.parse(" CLI "))
        assertEquals(ExecutionType.DESKTOP, ClientKindParser.parse("Desktop"))
        assertEquals(ExecutionType.CLOUD, ClientKindParser.parse("cloud"))
        assertEquals(ExecutionType.UNKNOWN, ClientKindParser.parse("web"))
        assertEquals(ExecutionType.UNKNOWN, ClientKindParser.parse(null))
    }
}
