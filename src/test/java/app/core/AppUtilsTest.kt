package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AppUtilsTest {
    @Test
    fun trimNonEmptyKeepsTrimmedIdsAndGivesNullWhenAllAreBlank() {
        assertEquals(listOf("env-1", "env-2"), AppUtils.trimNonEmpty(listOf(" env-1 ", "", "env-2")))
        assertNull(AppUtils.trimNonEmpty(listOf("  ", "")))
    }
}
