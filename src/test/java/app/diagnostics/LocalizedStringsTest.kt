package app.diagnostics

import org.junit.Assert.assertEquals
import org.junit.Test

class LocalizedStringsTest {
    @Test
    fun formatMessageTurnsCatalogPlaceholdersIntoFormatSpecifiers() {
        assertEquals("%s has %2\$s and %1\$s", "%@ has %2\$@ and {0}".formatMessage())
        assertEquals("Hi Ann, 3 left", "Hi %@, {1} left".formatMessage().format("Ann", 3))
    }

    @Test
    fun formatMessageLeavesTextWithoutPlaceholdersAlone() {
        assertEquals("{x} at 100% and @", "{x} at 100% and @".formatMessage())
    }
}
