package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UrlUtilsTest {
    private fun item(path: String, name: String = path.substringAfterLast('/')) =
        ArtifactListItem(path, name, path, PresentationState.PRESENTED, ArtifactFileKind.FILE,
            null, null, false, null, null, null, null, null)

    @Test
    fun linksFindArtifactsByPathSuffixOrUniqueBasename() {
        val report = item("/work/out/docs/report.md")
        val plan = item("/work/a/plan.md")
        val otherPlan = item("/work/b/plan.md")
        val all = listOf(report, plan, otherPlan)
        assertEquals("/work/a/plan.md", UrlUtils.normalizeUrlPath("file:///work/a/plan.md?x=1#top"))
        assertEquals("/x/café", UrlUtils.normalizeUrlPath("/x/caf%C3%A9/"))
        assertEquals(plan, UrlUtils.findMatchingArtifact("file:///work/a/plan.md", all))
        assertEquals(otherPlan, UrlUtils.findMatchingArtifact("b/plan.md", all))
        assertEquals(plan, UrlUtils.findMatchingArtifact("plan.md", all))
        // No path suffix fits; the basename is unique for report.md, shared (so no match) for plan.md.
        assertEquals(report, UrlUtils.findMatchingArtifact("elsewhere/report.md", all))
        assertNull(UrlUtils.findMatchingArtifact("other/plan.md", all))
        assertNull(UrlUtils.findMatchingArtifact("https://example.org/a/plan.md", all))
    }

    @Test
    fun schemesAndLocalPaths() {
        assertEquals("https", UrlUtils.getUrlScheme(" \"HTTPS://x\" "))
        assertNull(UrlUtils.getUrlScheme("C:\\docs\\a.txt"))
        assertTrue(UrlUtils.isLocalPath("C:\\docs\\a.txt"))
        assertTrue(UrlUtils.isLocalPath("docs/a.md"))
        assertFalse(UrlUtils.isLocalPath("#section"))
        assertFalse(UrlUtils.isPathPrefix("/x/ca/b", "a/b"))
        assertTrue(UrlUtils.isPathPrefix("/x/a/b", "a/b"))
    }
}
