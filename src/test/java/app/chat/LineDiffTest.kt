package app.chat

import org.junit.Assert.assertEquals
import org.junit.Test

class LineDiffTest {
    @Test
    fun rowsStartingWithTwoDashesOrPlusesInAHunkAreKeptAndTheFileHeadersLeftOut() {
        val diff = "--- a/notes.md\n+++ b/notes.md\n@@ -1,2 +1,2 @@\n title\n--- rule\n+++ total"
        assertEquals(
            listOf(
                DiffDisplayLine(DiffLineKind.HUNK, "@@ -1,2 +1,2 @@"),
                DiffDisplayLine(DiffLineKind.CONTEXT, "title"),
                DiffDisplayLine(DiffLineKind.REMOVED, "-- rule"),
                DiffDisplayLine(DiffLineKind.ADDED, "++ total"),
            ),
            diff.toLineDiff(),
        )
    }
}
