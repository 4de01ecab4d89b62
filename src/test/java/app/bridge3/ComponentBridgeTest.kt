package app.bridge3

import app.model.ErrorCode
import app.model.VmHistoryException
import com.alnevio.mobile.data.repositories.VmContentRefDto
import com.alnevio.mobile.data.repositories.VmItemDto
import com.alnevio.mobile.data.repositories.VmItemPageDto
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The item page checks ComponentBridge runs on each VM children page. */
class ComponentBridgeTest {
    private val bridge = ComponentBridge(Moshi.Builder().build())

    private fun item(id: String, order: String, deleted: Boolean = false, content: VmContentRefDto? = null, parent: String = "p1") =
        VmItemDto(id, parent, order, "text", "assistant", null, if (deleted) emptyMap() else mapOf("text" to id),
            mapOf("event_id" to "e-$id"), content, deleted)

    private fun refused(vararg items: VmItemDto, hasMore: Boolean = false, cursor: String? = null, limit: Int = 20): Boolean =
        try {
            bridge.mapItemPage(VmItemPageDto(items.toList(), hasMore, cursor), "p1", limit)
            false
        } catch (e: VmHistoryException) {
            e.kind == ErrorCode.INVALID_RESPONSE
        }

    @Test
    fun aPageInOrderIsMappedWithItsSourceAndContent() {
        val page = bridge.mapItemPage(
            VmItemPageDto(listOf(item("a", "01", content = VmContentRefDto("c1", "12")), item("b", "02")), true, "next"), "p1", 20,
        )
        assertEquals(listOf("a", "b"), page.data.map { it.itemID })
        assertEquals("e-a", page.data[0].source.eventID)
        assertEquals(12L, page.data[0].content!!.length)
        assertEquals("{\"text\":\"b\"}", page.data[1].summaryJson)
    }

    @Test
    fun malformedPagesAreRefused() {
        assertTrue("same order, ids falling", refused(item("b", "01"), item("a", "01")))
        assertTrue("a repeated id", refused(item("a", "01"), item("a", "02")))
        assertTrue("another parent's item", refused(item("a", "01", parent = "p2")))
        assertTrue("a tombstone with content", refused(item("a", "01", deleted = true, content = VmContentRefDto("c1", "3"))))
        assertTrue("a zero content length", refused(item("a", "01", content = VmContentRefDto("c1", "0"))))
        assertTrue("a NUL in an id", refused(item("a\u0000", "01")))
        assertTrue("more than the limit", refused(item("a", "01"), item("b", "02"), limit = 1))
        assertTrue("a cursor without more", refused(item("a", "01"), cursor = "next"))
        assertTrue("more without an item", refused(hasMore = true, cursor = "next"))
    }
}
