package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class QbotItemUtilsTest {
    private fun page(vararg items: QbotItem) =
        QbotPage(data = items.toList(), hasMore = false, changeSeq = "1", resumeCursor = "")

    private fun item(id: String, order: String, deleted: Boolean = false) =
        QbotItem(id = id, order = order, revision = "1", kind = "message", role = "bot", deleted = deleted)

    @Test
    fun decimalCountersCompareByValueAndRejectNonDigits() {
        assertTrue(QbotItemUtils.compareDecimal("0099", "100") < 0)
        assertEquals(0, QbotItemUtils.compareDecimal("007", "7"))
        assertEquals("0", QbotItemUtils.normalizeDecimal("000"))
        try {
            QbotItemUtils.normalizeDecimal("-1")
            throw AssertionError("a sign is not a digit")
        } catch (expected: IllegalArgumentException) {
            assertEquals("Invalid decimal counter", expected.message)
        }
    }

    @Test
    fun pageQualifiesWhenItsFirstItemIsBeforeThePosition() {
        val position = QbotPosition(itemId = "b", itemOrder = "5")
        val before = page(item("z", "6"), item("a", "5"))
        val after = page(item("c", "5"), item("d", "7"))
        assertEquals(true, QbotItemPredicate(position, 1)(before))
        assertEquals(false, QbotItemPredicate(position, 1)(after))
        assertEquals(false, QbotItemPredicate(position, 1)(page()))
        assertFalse(QbotItemPredicate(position, 0)(item("b", "5", deleted = true)) as Boolean)
    }
}
