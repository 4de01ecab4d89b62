package app.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PermissionModesTest {
    @Test
    fun acceptEditsWinsOverAskAndBypassSpellingsCollapse() {
        val parsed = PermissionModes.parse(listOf("default", " ", "acceptEdits", "Bypass Permissions", "auto", "plan"))
        // Only one ask-style entry survives, and it is the accept-edits one although "default" comes first.
        assertEquals(listOf(PermissionMode.ASK, PermissionMode.FULL, PermissionMode.AUTO, PermissionMode.OTHER), parsed.map { it.kind })
        assertEquals("acceptEdits", parsed[0].transportMode)
        assertEquals("bypassPermissions", PermissionModes.normalize(" yolo "))
        assertTrue(PermissionModes.sameMode("yolo", "bypassPermissions"))
    }
}
